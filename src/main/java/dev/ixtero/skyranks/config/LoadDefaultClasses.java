/*
 * Writes three starter ranks with their prefixes and colours, plus a default rank, into the ranks
 * config, then sets a load-defaults flag so later calls skip this.
 */
package dev.ixtero.skyranks.config;

import dev.ixtero.skyranks.SkyRanks;

import java.util.List;

public class LoadDefaultClasses {

    public static void loadDefaultClasses() {

        SkyRanks pl = SkyRanks.instance;

        // check if it has been ran before
        if (pl.getConfig().getBoolean("load-defaults") == false) {

            /*
	           GENERATE DEFAULT RANKS
	         */
            List<String> ranksList = pl.getRanksConfig().getStringList("Ranks.List");
            // Names already in Ranks.List are kept, and the three are appended after them with no
            // duplicate check.
            pl.getRanksConfig().set("Ranks.List", null);
            ranksList.add("Member");
            ranksList.add("Mod");
            ranksList.add("Owner");
            pl.getRanksConfig().set("Ranks.List", ranksList);

            // Players missing from the players file get this rank when they join.
            pl.getRanksConfig().set("Ranks.Default", "Member");

            pl.getRanksConfig().set("Ranks.Member.Prefix", "&7[Member]");
            pl.getRanksConfig().set("Ranks.Member.ChatColor", "&7");
            pl.getRanksConfig().set("Ranks.Member.NameColor", "&7");

            pl.getRanksConfig().set("Ranks.Mod.Prefix", "&e[Mod]");
            pl.getRanksConfig().set("Ranks.Mod.ChatColor", "&f");
            pl.getRanksConfig().set("Ranks.Mod.NameColor", "&e");

            pl.getRanksConfig().set("Ranks.Owner.Prefix", "&c[Owner]");
            pl.getRanksConfig().set("Ranks.Owner.ChatColor", "&f");
            pl.getRanksConfig().set("Ranks.Owner.NameColor", "&c");

            pl.saveRanksFile();

            // The flag is set only after the ranks file is saved, so if that save throws, the flag
            // stays false and seeding runs again.
            pl.getConfig().set("load-defaults", true);
            pl.saveConfig();
        }
    }
}
