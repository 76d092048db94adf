/*
 * Runs the plug-in end to end inside StandInServer and checks what it prints and what it saves.
 * Each test starts the server on target/classes with a new temporary plugins folder, then feeds it
 * console lines (join, op, chat, stop or a bare command). Output is caught by swapping System.out
 * for a buffer, so log lines, broadcasts and messages to players end up in one string that run
 * clears and returns. Alice has joined and been made operator before every test, so her commands
 * pass the permission check, while Bob, once he joins, has no permissions. Most checks read ranks
 * back from the YAML files under SkyRanks, so they pass only once the plug-in has written its
 * changes to disk.
 */
package dev.ixtero.skyranks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Runs the plug-in in the stand-in server, as it loads it from plugin.yml, in a new plugins folder. */
class SkyRanksTest {

    @TempDir
    File plugins;
    /**
     * Collects everything the server prints, since Bukkit.getLogger, broadcasts and player
     * messages all print to System.out here.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real System.out, kept so restoreOutput can put it back after each test.
     */
    final PrintStream stdout = System.out;

    @BeforeEach
    void start() throws Exception {
        // Swapped in before the server starts, so nothing it prints while enabling reaches the
        // console.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        StandInServer.start(new File("target/classes"), plugins);
        // Alice joins as a new player and then gets op, which the Player class here turns into
        // every permission. Tests rely on her rank starting as the default, Member.
        run("join Alice", "op Alice");
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(stdout);
    }

    /**
     * Sends each line to the server in order and returns only what those lines printed, as one
     * UTF-8 string with a newline after each println.
     */
    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            StandInServer.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(plugins, "SkyRanks/" + name));
    }

    String rankOf(String player) {
        // Reads <uuid>.RANK from playerdata.yml. getOfflinePlayer gives the joined player or a new
        // offline one, and both carry the same name-based UUID, so the key matches either way. The
        // result is null for a player who was never saved.
        return file("playerdata.yml").getString(Bukkit.getOfflinePlayer(player).getUniqueId() + ".RANK");
    }

    @Test
    void enableSeedsTheDefaultRanksOnce() throws Exception {
        // Enables a second time on the same folder, as after a restart. The list must still hold
        // exactly three ranks, not six.
        StandInServer.start(new File("target/classes"), plugins);
        assertTrue(file("config.yml").getBoolean("load-defaults"));
        assertEquals(List.of("Member", "Mod", "Owner"), file("ranks.yml").getStringList("Ranks.List"));
        assertEquals("Member", file("ranks.yml").getString("Ranks.Default"));
        assertTrue(new File(plugins, "SkyRanks/playerdata.yml").exists());
    }

    @Test
    void joinGivesTheDefaultRankToNewPlayersOnly() {
        assertEquals("Member", rankOf("Alice"));
        // A second join by a known player must keep Mod rather than reset it to Member.
        run("chat Alice /sr setrank Alice Mod", "join Alice");
        assertEquals("Mod", rankOf("Alice"));
    }

    @Test
    void chatLineIsBuiltFromTheRankInsteadOfTheNormalOne() {
        // The whole output must be one broadcast built from the rank, with the & code in the
        // message turned into a § colour. The plain <Alice> line must not appear, so the chat
        // event has to be cancelled.
        assertEquals("[broadcast] §7[Member]§r §7Alice: §7hi there §6you\n", run("chat Alice hi<space>there &6you"));
    }

    @Test
    void setrankGivesAnOnlinePlayerARank() {
        assertTrue(run("join Bob", "chat Alice /sr setrank Bob Owner").contains("[to Alice] §c[SkyRanks] You set §7Bob's §crank to §7Owner"));
        assertEquals("Owner", rankOf("Bob"));
    }

    @Test
    void helpListsTheSubCommands() {
        String said = run("chat Alice /skyranks help");
        // Counts every output line, so help must send exactly 15 messages and nothing else may
        // print.
        assertEquals(15, said.lines().count());
        assertTrue(said.contains("[to Alice] §c/sr list - §7Gives a list of ranks."));
    }

    @Test
    void donateShowsTheLinkToAnyone() {
        assertTrue(run("join Bob", "chat Bob /sr donate").contains("[to Bob] §c§lhttps://donate.example/skyranks"));
    }

    @Test
    void createAddsARank() {
        assertTrue(run("chat Alice /sr create VIP").contains("[to Alice] §c[SkyRanks] You created the rank §7VIP"));
        YamlConfiguration ranks = file("ranks.yml");
        assertEquals(List.of("Member", "Mod", "Owner", "VIP"), ranks.getStringList("Ranks.List"));
        assertEquals("VIP", ranks.getString("Ranks.VIP.Prefix"));
        assertEquals("&f", ranks.getString("Ranks.VIP.ChatColor"));
        assertEquals("&f", ranks.getString("Ranks.VIP.NameColor"));
    }

    /**
     * Each row gives a sub-command, the key under Ranks.Mod that it writes, and part of the reply.
     * The double-quote quote character replaces JUnit's default single quote, which the messages
     * contain.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', quoteCharacter = '"', value = {
        "setprefix|Prefix|[SkyRanks] You set the prefix of §7Mod §cto '§b*'",
        "setsuffix|Suffix|[SkyRanks] You set the suffix of §7Mod §cto '§b*'",
        "setchatcolor|ChatColor|§c[SkyRanks] You set the Chat Color of §7Mod §cto §b*THIS",
        "setnamecolor|NameColor|§c[SkyRanks] You set the Name Color of §7Mod §cto §b*THIS"})
    void setCommandsChangeARank(String subCommand, String key, String message) {
        assertTrue(run("chat Alice /sr " + subCommand + " Mod &b*").contains("[to Alice] " + message));
        // The raw &b* is stored untranslated, while the reply shows it as §b.
        assertEquals("&b*", file("ranks.yml").getString("Ranks.Mod." + key));
    }

    @Test
    void deleteRemovesARank() {
        assertTrue(run("chat Alice /sr delete Mod").contains("[to Alice] §c[SkyRanks] You deleted the rank §7Mod"));
        // After a delete the whole Mod section is gone, so getString finds nothing there.
        assertNull(file("ranks.yml").getString("Ranks.Mod"));
        assertEquals(List.of("Member", "Owner"), file("ranks.yml").getStringList("Ranks.List"));
    }

    @Test
    void listShowsTheRanks() {
        assertTrue(run("chat Alice /sr list").endsWith("[to Alice] §c[Member, Mod, Owner]\n"));
    }

    @Test
    void infoShowsTheVersion() {
        assertTrue(run("chat Alice /sr info").contains("[to Alice] §cVersion: 1.0"));
    }

    @Test
    void stopSavesTheFiles() {
        // These changes exist only in the plug-in's live configs, so the files can match only
        // after stop makes the plug-in save them.
        SkyRanks.instance.getRanksConfig().set("Ranks.Default", "Mod");
        SkyRanks.instance.getPlayersConfig().set("someone.RANK", "Owner");
        // handle returns false for stop, after disablePlugin has run the plug-in's onDisable.
        assertFalse(StandInServer.handle("stop"));
        assertEquals("Mod", file("ranks.yml").getString("Ranks.Default"));
        assertEquals("Owner", file("playerdata.yml").getString("someone.RANK"));
    }

    @Test
    void chatLineShowsTheSuffixAndFallsBackToGrayWithoutARank() {
        run("chat Alice /sr setsuffix Owner &d*", "chat Alice /sr setrank Alice Owner");
        // The suffix set above follows the name, and Owner's colours replace Member's.
        assertEquals("[broadcast] §c[Owner]§r §cAlice §d*: §fhi\n", run("chat Alice hi"));
        run("chat Alice /sr delete Owner");
        // Once Owner is deleted, Alice's line carries no prefix and shows a gray name.
        assertEquals("[broadcast] §7Alice: hi\n", run("chat Alice hi"));
    }

    @Test
    void commandsRefuseWhatCannotBeDone() {
        // Bob is not op, Carol never joined, Nope is not a rank and Mod exists already, so each
        // command must be refused.
        String said = run("join Bob", "chat Bob /sr delete Mod", "chat Bob /sr create VIP", "chat Alice /sr setrank Bob Nope",
                "chat Alice /sr setrank Carol Mod", "chat Alice /sr create Mod");
        assertTrue(said.contains("[to Bob] §c[SkyRanks] You do not have permission to run this command!"));
        assertTrue(said.contains("[to Alice] §c[SkyRanks] The rank §7'Nope' §cdoes not exist!"));
        assertTrue(said.contains("[to Alice] §c[SkyRanks] §7Carol §cis not online!"));
        assertTrue(said.contains("[to Alice] §c[SkyRanks] A rank with the name §7Mod §calready exist!"));
        // None of the refused commands may change anything: Bob keeps Member and the list keeps
        // its three ranks.
        assertEquals("Member", rankOf("Bob"));
        assertEquals(List.of("Member", "Mod", "Owner"), file("ranks.yml").getStringList("Ranks.List"));
    }

    @Test
    void consoleAndBadUsageAreAnswered() {
        // A bare line goes to the console sender, which would print with no prefix. The [INFO]
        // form shows that the plug-in logs this reply instead of sending it.
        assertEquals("[INFO] [SkyRanks] You cannot do this here!\n", run("sr list"));
        // The five malformed calls (no sub-command, an unknown one, too few arguments) must each
        // give the usage reply exactly once.
        assertEquals("[to Alice] §c[SkyRanks] Invalid usage! Use §7/sr help\n".repeat(5),
                run("chat Alice /sr", "chat Alice /sr foo", "chat Alice /sr setrank Alice", "chat Alice /sr create", "chat Alice /sr setprefix Mod"));
    }
}
