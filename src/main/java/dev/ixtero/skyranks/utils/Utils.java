/*
 * Converts '&'-prefixed colour codes in a message into Minecraft colour codes.
 */
package dev.ixtero.skyranks.utils;

import org.bukkit.ChatColor;

public class Utils {

    public static String chat(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

}
