// Stand-in for a Bukkit server: loads one plug-in and carries console lines and players' actions to it.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    static final CommandSender console = System.out::println;
    static final Map<String, PluginCommand> commands = new HashMap<>();
    static JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        start(new File(args[0]), new File("plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            try {
                if (!handle(in.nextLine())) {
                    return;
                }
            } catch (RuntimeException e) {
                System.out.println("Cannot do that: " + e.getMessage());
            }
        }
    }

    /** Loads the plug-in from a jar or classes folder, as a server does at start, and enables it. */
    @SuppressWarnings("unchecked")
    public static void start(File pluginFile, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, StandInServer.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Bukkit.players.clear();
        Bukkit.pluginManager = new PluginManager();
        commands.clear();
        ((Map<String, Map<String, List<String>>>) description.get("commands")).forEach((name, options) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            options.getOrDefault("aliases", List.of()).forEach(alias -> commands.put(alias, command));
        });
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(pluginsFolder, name), commands);
        Bukkit.pluginManager.plugins.put(name, plugin);
        plugin.onEnable();
    }

    /** Carries out one console line; false after "stop". */
    public static boolean handle(String line) {
        String[] words = line.trim().split(" ", 3);
        switch (words[0]) {
            case "stop" -> {
                Bukkit.getPluginManager().disablePlugin(plugin);
                return false;
            }
            case "join" -> {
                Player player = Bukkit.players.computeIfAbsent(words[1], Player::new);
                Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
            }
            case "op" -> online(words[1]).setOp(true);
            case "chat" -> chat(online(words[1]), words[2]);
            default -> dispatch(console, line.trim());
        }
        return true;
    }

    static Player online(String name) {
        Player player = Bukkit.players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    static void chat(Player player, String text) {
        if (text.startsWith("/")) {
            dispatch(player, text.substring(1));
            return;
        }
        // The event fires on the calling thread, not asynchronously as on a Bukkit server. The
        // broadcast below uses nothing from the event except whether it was cancelled.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            Bukkit.broadcastMessage("<" + player.getName() + "> " + text);
        }
    }

    static void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command");
            return;
        }
        try {
            // The boolean result is dropped here, whereas a Bukkit server sends the command's
            // usage message when the executor returns false.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }
}
