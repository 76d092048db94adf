/*
 * Handles the skyranks command for players, dispatching on the first argument. It can assign a
 * rank to an online player; create, edit, delete or list ranks; or print help, donation and info
 * text. Rank definitions live in the plugin's ranks document under Ranks.<name>, with a name index
 * at Ranks.List. Assignments go to the player document under <uuid>.RANK. Every change is written
 * to disk at once through the plugin's save methods. Every subcommand except donate requires its
 * own skyranks.<subcommand> permission or operator status.
 */
package dev.ixtero.skyranks.commands;

import dev.ixtero.skyranks.SkyRanks;
import dev.ixtero.skyranks.utils.Utils;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SkyRanksCommands implements CommandExecutor {

    /**
     * Gives access to both YAML documents and the methods that save them.
     */
    SkyRanks pl;

    public SkyRanksCommands(SkyRanks pl) {
        this.pl = pl;
    }

    /**
     * Dispatches on args[0], compared case-insensitively. A branch whose argument count is too
     * short does not match, so /sr setrank Steve (two arguments, where more than two are needed)
     * falls through to the final invalid-usage reply. Arguments past those a branch reads are
     * ignored. The method always returns true, so Bukkit never prints the command's usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players are served; for any other sender a line goes to the server log and nothing
        // is sent back to the sender.
        if(sender instanceof Player) {
            Player p = (Player) sender;
            if(args.length != 0) {
                if(args[0].equalsIgnoreCase("setrank") && args.length > 2) {
                    if(p.hasPermission("skyranks.setrank") || p.isOp()) {

                        // The target is looked up by name, but only an online target is accepted
                        // below.
                        OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);

                        if(target.isOnline()) {
                            UUID targetsUUID = target.getUniqueId();
                            String rankSaid = args[2];

                            // Every branch treats a non-null lookup of Ranks.<name> as proof that
                            // the rank exists. YAML paths are case-sensitive, so VIP and vip are
                            // different ranks.
                            if(pl.getRanksConfig().getString("Ranks." + rankSaid) != null) {
                                // The rank is keyed by the target's UUID rather than the name, and
                                // it replaces any earlier rank. It is saved immediately, so it
                                // survives a crash before shutdown.
                                pl.getPlayersConfig().set(targetsUUID + ".RANK" , rankSaid);
                                pl.savePlayersFile();
                                p.sendMessage(Utils.chat("&c[SkyRanks] You set &7" + target.getName() + "'s &crank to &7" + rankSaid));

                            } else {
                                p.sendMessage(Utils.chat("&c[SkyRanks] The rank &7'" + rankSaid + "' &cdoes not exist!"));
                            }

                        } else {
                            p.sendMessage(Utils.chat("&c[SkyRanks] &7" + args[1] + " &cis not online!"));
                        }

                    } else p.sendMessage(Utils.chat("&c[SkyRanks] You do not have permission to run this command!"));
                } else if(args[0].equalsIgnoreCase("help")) {
                    if(p.hasPermission("skyranks.help") || p.isOp()) {
                        p.sendMessage(Utils.chat("&c------- SKYRANKS -------"));
                        p.sendMessage(Utils.chat("&cAliases: /sr"));
                        p.sendMessage(Utils.chat("&c/sr help - &7Shows the help page."));
                        p.sendMessage(Utils.chat("&c/sr donate - &7Gives you the link to doante."));
                        p.sendMessage(Utils.chat("&c/sr create <RankName> - &7Creates a new rank."));
                        p.sendMessage(Utils.chat("&c/sr setprefix <RankName> <Prefix> - &7Sets a ranks prefix."));
                        p.sendMessage(Utils.chat("&c/sr setsuffix <RankName> <Suffix> - &7Sets a ranks suffix."));
                        p.sendMessage(Utils.chat("&c/sr setchatcolor <RankName> <ColorCode> - &7Sets a ranks chat color."));
                        p.sendMessage(Utils.chat("&c/sr setnamecolor <RankName> <ColorCode> - &7Sets a ranks name color."));
                        p.sendMessage(Utils.chat("&c/sr delete <RankName> - &7Deletes a rank. - &7Delets an existing rank."));
                        p.sendMessage(Utils.chat("&c/sr list - &7Gives a list of ranks."));
                        p.sendMessage(Utils.chat("&c/sr info - &7Gives info about the plugin."));
                        p.sendMessage(Utils.chat("&cUse &<code> for color codes."));
                        p.sendMessage(Utils.chat("&cUse <space> for a space"));
                        p.sendMessage(Utils.chat("&c-------- PAGE 1 --------"));

                    } else p.sendMessage(Utils.chat("&c[SkyRanks] You do not have permission to run this command!"));
                } else if(args[0].equalsIgnoreCase("donate")) {
                    // Donate checks no permission and reads no further arguments.
                    p.sendMessage(Utils.chat("&c------- SKYRANKS -------"));
                    p.sendMessage(Utils.chat("&cIf you enjoyed the plugin, feel free to donate!"));
                    p.sendMessage(Utils.chat("&c&lhttps://donate.example/skyranks"));
                    p.sendMessage(Utils.chat("&cThanks in advanced if you do donate :D"));
                    p.sendMessage(Utils.chat("&c------------------------"));
                } else if(args[0].equalsIgnoreCase("create") && args.length > 1) {
                    // getStringList returns an empty list when Ranks.List is absent, so the first
                    // created rank starts a new index.
                    List<String> ranksList = pl.getRanksConfig().getStringList("Ranks.List");
                    if(!p.hasPermission("skyranks.create") && !p.isOp()) {
                        p.sendMessage(Utils.chat("&c[SkyRanks] You do not have permission to run this command!"));
                    } else if(pl.getRanksConfig().getString("Ranks." + args[1]) == null) {
                        // The new name is added to the index and the rank's own section is
                        // written, so list and delete stay in step with the per-rank entries.
                        ranksList.add(args[1]);
                        pl.getRanksConfig().set("Ranks.List", ranksList);
                        // Defaults for /sr create VIP: Prefix is VIP, ChatColor and NameColor are
                        // &f, and VIP is appended to Ranks.List. Setting Suffix to null removes
                        // that key, so the rank has no suffix entry at all.
                        pl.getRanksConfig().set("Ranks." + args[1] + ".Prefix", args[1]);
                        pl.getRanksConfig().set("Ranks." + args[1] + ".Suffix", null);
                        pl.getRanksConfig().set("Ranks." + args[1] + ".ChatColor", "&f");
                        pl.getRanksConfig().set("Ranks." + args[1] + ".NameColor", "&f");
                        pl.saveRanksFile();
                        p.sendMessage(Utils.chat("&c[SkyRanks] You created the rank &7" + args[1]));
                    } else {
                        p.sendMessage(Utils.chat("&c[SkyRanks] A rank with the name &7" + args[1] + " &calready exist!"));
                    }
                } else if(args[0].equalsIgnoreCase("setprefix") && args.length > 2) {
                    if(p.hasPermission("skyranks.setprefix") || p.isOp()) {
                        if(pl.getRanksConfig().getString("Ranks." + args[1]) != null) {
                            // Only args[2] is stored, so the prefix is a single word. It is kept
                            // exactly as typed, color codes included: /sr setprefix VIP &6[VIP]
                            // stores &6[VIP].
                            pl.getRanksConfig().set("Ranks." + args[1] + ".Prefix", args[2]);
                            pl.saveRanksFile();
                            p.sendMessage(Utils.chat("[SkyRanks] You set the prefix of &7" + args[1] + " &cto '" + args[2] + "'"));
                        } else {
                            p.sendMessage(Utils.chat("&c[SkyRanks] The rank &7'" + args[1] + "' &cdoes not exist!"));
                        }
                    } else p.sendMessage(Utils.chat("&c[SkyRanks] You do not have permission to run this command!"));
                } else if(args[0].equalsIgnoreCase("setsuffix") && args.length > 2) {
                    if(p.hasPermission("skyranks.setsuffix") || p.isOp()) {
                        if(pl.getRanksConfig().getString("Ranks." + args[1]) != null) {
                            // Same rules as the prefix: one word, stored as typed, replacing any
                            // earlier suffix.
                            pl.getRanksConfig().set("Ranks." + args[1] + ".Suffix", args[2]);
                            pl.saveRanksFile();
                            p.sendMessage(Utils.chat("[SkyRanks] You set the suffix of &7" + args[1] + " &cto '" + args[2] + "'"));
                        } else {
                            p.sendMessage(Utils.chat("&c[SkyRanks] The rank &7'" + args[1] + "' &cdoes not exist!"));
                        }
                    } else p.sendMessage(Utils.chat("&c[SkyRanks] You do not have permission to run this command!"));
                } else if(args[0].equalsIgnoreCase("setchatcolor") && args.length > 2) {
                    if(p.hasPermission("skyranks.setchatcolor") || p.isOp()) {
                        if(pl.getRanksConfig().getString("Ranks." + args[1]) != null) {
                            // The value is not validated; the confirmation echoes it, so the
                            // sender can see whether it renders as a color.
                            pl.getRanksConfig().set("Ranks." + args[1] + ".ChatColor", args[2]);
                            pl.saveRanksFile();
                            p.sendMessage(Utils.chat("&c[SkyRanks] You set the Chat Color of &7" + args[1] + " &cto " + args[2] + "THIS"));
                            p.sendMessage(Utils.chat("&cIf no color shows there is an error. Make sure to use &l&<ColorCode>&r&c!"));
                        } else {
                            p.sendMessage(Utils.chat("&c[SkyRanks] The rank &7'" + args[1] + "' &cdoes not exist!"));
                        }
                    } else p.sendMessage(Utils.chat("&c[SkyRanks] You do not have permission to run this command!"));
                } else if(args[0].equalsIgnoreCase("setnamecolor") && args.length > 2) {
                    if(p.hasPermission("skyranks.setnamecolor") || p.isOp()) {
                        if(pl.getRanksConfig().getString("Ranks." + args[1]) != null) {
                            // Stored unvalidated like the chat color; the echoed text lets the
                            // sender check it visually.
                            pl.getRanksConfig().set("Ranks." + args[1] + ".NameColor", args[2]);
                            pl.saveRanksFile();
                            p.sendMessage(Utils.chat("&c[SkyRanks] You set the Name Color of &7" + args[1] + " &cto " + args[2] + "THIS"));
                            p.sendMessage(Utils.chat("&cIf no color shows there is an error. Make sure to use &l&<ColorCode>&r&c!"));
                        } else {
                            p.sendMessage(Utils.chat("&c[SkyRanks] The rank &7'" + args[1] + "' &cdoes not exist!"));
                        }
                    } else p.sendMessage(Utils.chat("&c[SkyRanks] You do not have permission to run this command!"));
                } else if(args[0].equalsIgnoreCase("delete") && args.length > 1) {
                    if(p.hasPermission("skyranks.delete") || p.isOp()) {
                        if(pl.getRanksConfig().getString("Ranks." + args[1]) != null) {
                            // Setting the rank's path to null removes its whole section, including
                            // prefix, suffix and both colors. The name is then dropped from the
                            // index and the document saved again.
                            pl.getRanksConfig().set("Ranks." + args[1], null);
                            pl.saveRanksFile();
                            List<String> ranksList = pl.getRanksConfig().getStringList("Ranks.List");
                            // Removes only the first exact, case-sensitive match of the name in
                            // the index.
                            ranksList.remove(args[1]);
                            pl.getRanksConfig().set("Ranks.List", ranksList);
                            pl.saveRanksFile();
                            p.sendMessage(Utils.chat("&c[SkyRanks] You deleted the rank &7" + args[1]));
                        } else {
                            p.sendMessage(Utils.chat("&c[SkyRanks] The rank &7'" + args[1] + "' &cdoes not exist!"));
                        }
                    } else p.sendMessage(Utils.chat("&c[SkyRanks] You do not have permission to run this command!"));
                } else if(args[0].equalsIgnoreCase("list")) {
                    // The index is read before the permission check, but it is only shown when the
                    // check passes.
                    List<String> ranksList = pl.getRanksConfig().getStringList("Ranks.List");
                    if(p.hasPermission("skyranks.list") || p.isOp()) {
                        p.sendMessage(Utils.chat("&c--- RANKS ---"));
                        // The list is printed in its toString form, such as [Default, VIP].
                        p.sendMessage(Utils.chat("&c" + ranksList));
                    } else p.sendMessage(Utils.chat("&c[SkyRanks] You do not have permission to run this command!"));
                } else if(args[0].equalsIgnoreCase("info")) {
                    // Gated by skyranks.info or operator status like the other informational
                    // pages.
                    if(p.hasPermission("skyranks.info") || p.isOp()) {
                        p.sendMessage(Utils.chat("&c------- SKYRANKS -------"));
                        p.sendMessage(Utils.chat("&cAuthor: &7Jane Doe"));
                        p.sendMessage(Utils.chat("&cContact: &7exampleuser#0000"));
                        p.sendMessage(Utils.chat("&cVersion: 1.0"));
                        p.sendMessage(Utils.chat("&c------------------------"));

                    } else p.sendMessage(Utils.chat("&c[SkyRanks] You do not have permission to run this command!"));
                } else {
                    // Reached for an unknown subcommand, or for a known one given too few
                    // arguments.
                    p.sendMessage(Utils.chat("&c[SkyRanks] Invalid usage! Use &7/sr help"));
                }
            } else {
                // Reached for a bare /sr with no arguments.
                p.sendMessage(Utils.chat("&c[SkyRanks] Invalid usage! Use &7/sr help"));
            }
        } else Bukkit.getLogger().info("[SkyRanks] You cannot do this here!");

        return true;
    }
}
