package dev.ixtero.skyranks.listeners;

import dev.ixtero.skyranks.SkyRanks;
import dev.ixtero.skyranks.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    SkyRanks pl;

    public ChatListener(SkyRanks pl) {
        this.pl = pl;
    }

    /**
     * Rebuilds the chat line from the player's rank, broadcasts it, then cancels the normal
     * message.
     */
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {

        // Get the player and what they
        // want to say
        Player p = e.getPlayer();
        String playersMessage = e.getMessage();

        // Get the players rank from the
        // config
        String playersRank = pl.getPlayersConfig().getString(p.getUniqueId() + ".RANK");

        // Check if the players rank doesn't exist in the Ranks file
        if (pl.getRanksConfig().getString("Ranks." + playersRank) == null) {
            // Players with no stored rank, or with a rank missing from the ranks file, get plain
            // gray text.
            Bukkit.broadcastMessage(Utils.chat("&7" + p.getDisplayName() + ": " + playersMessage));
        } else {

            // Get all of the rank details
            String rankPrefix = pl.getRanksConfig().getString("Ranks." + playersRank + ".Prefix");
            String rankSuffix = pl.getRanksConfig().getString("Ranks." + playersRank + ".Suffix");
            String rankChatColor = pl.getRanksConfig().getString("Ranks." + playersRank + ".ChatColor");
            String rankNameColor = pl.getRanksConfig().getString("Ranks." + playersRank + ".NameColor");

            // Check if there is a suffix
            if (rankSuffix == null) {
                // & translation and the "<space>" replacement apply to the whole line, including
                // the player's own text. A null prefix or color is printed as "null".
                Bukkit.broadcastMessage(Utils.chat(rankPrefix + "&r " + rankNameColor + p.getDisplayName()
                        + ": " + rankChatColor + playersMessage).replaceAll("<space>", " "));
            } else {
                // The suffix follows the name after a space and comes before the colon.
                Bukkit.broadcastMessage(Utils.chat(rankPrefix + "&r " + rankNameColor + p.getDisplayName() + " "
                        + rankSuffix + ": " + rankChatColor + playersMessage).replaceAll("<space>", " "));
            }
        }

        // Cancel the default way the chat event gets thrown
        e.setCancelled(true);
    }
}
