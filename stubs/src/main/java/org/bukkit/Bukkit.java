// Stand-in for the Bukkit API: the server's state, which the stand-in server fills.
package org.bukkit;

import java.util.Map;
import java.util.TreeMap;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    static PluginManager pluginManager;

    private static final Logger logger = new Logger("Minecraft", null) {
        @Override
        public void log(LogRecord record) {
            System.out.println("[" + record.getLevel() + "] " + record.getMessage());
            if (record.getThrown() != null) {
                record.getThrown().printStackTrace(System.out);
            }
        }
    };

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Returns nothing here, whereas Bukkit's broadcastMessage returns the number of recipients.
     */
    public static void broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player player = players.get(name);
        return player != null ? player : new OfflinePlayer(name);
    }
}
