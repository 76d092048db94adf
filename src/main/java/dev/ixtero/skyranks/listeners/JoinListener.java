package dev.ixtero.skyranks.listeners;

import dev.ixtero.skyranks.SkyRanks;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    SkyRanks pl;

    public JoinListener(SkyRanks pl) {
        this.pl = pl;
    }

    /**
     * Only players without a RANK entry get the default. Existing ranks are left unchanged.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {

        // get the joining player
        Player p = e.getPlayer();

        // check if the player exists in the players file
        if (pl.getPlayersConfig().getString(p.getUniqueId() + ".RANK") == null) {

            // Find and add them with the default rank
            String defaultRank = pl.getRanksConfig().getString("Ranks.Default");
            // If Ranks.Default is unset, this stores null, so the entry stays absent.
            pl.getPlayersConfig().set(p.getUniqueId() + ".RANK", defaultRank);
            pl.savePlayersFile();
        }
    }
}
