/*
 * Acts as the plugin entry point: on enable it keeps a static reference to itself, makes sure
 * config.yml, ranks.yml and playerdata.yml exist, and loads the two YAML files into in-memory
 * documents. It then registers the chat and join listeners and the skyranks command executor, and
 * finally loads default classes. Other classes read and change the documents through the getters
 * and write them back with the save methods. On disable, both documents and the main config are
 * saved again.
 */
package dev.ixtero.skyranks;

import dev.ixtero.skyranks.commands.SkyRanksCommands;
import dev.ixtero.skyranks.config.LoadDefaultClasses;
import dev.ixtero.skyranks.listeners.ChatListener;
import dev.ixtero.skyranks.listeners.JoinListener;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class SkyRanks extends JavaPlugin {

    public static SkyRanks instance;

    public File ranksFile;
    public YamlConfiguration editRanksFile;

    public File playersDataFile;
    public YamlConfiguration editPlayersDataFile;

    @Override
    public void onEnable() {
        // Set before initiateFiles, whose failure paths pass this reference to disablePlugin.
        instance = this;
        // Writes the bundled config.yml only if it is absent, so existing settings are kept.
        saveDefaultConfig();

        // Loaded before the command executor is registered, because it reads both documents
        // through the getters.
        initiateFiles();

        Bukkit.getPluginManager().registerEvents(new ChatListener(this), this);
        Bukkit.getPluginManager().registerEvents(new JoinListener(this), this);

        getCommand("skyranks").setExecutor(new SkyRanksCommands(this));

        LoadDefaultClasses.loadDefaultClasses();
    }

    @Override
    public void onDisable() {
        // Each save replaces the whole file with the current in-memory document.
        saveRanksFile();
        savePlayersFile();
        saveConfig();
    }

    public void initiateFiles() {
        ranksFile = new File(Bukkit.getPluginManager().getPlugin("SkyRanks").getDataFolder(), "ranks.yml");
        playersDataFile = new File(Bukkit.getPluginManager().getPlugin("SkyRanks").getDataFolder(), "playerdata.yml");

        // A missing file is created empty; an existing one is kept and loaded with its content.
        if(!ranksFile.exists()) {
            try {
                ranksFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Bukkit.getLogger().severe("[SkyRanks] COULD NOT LOAD 'ranks.yml' PLUGIN SHUTTING DOWN!");
                Bukkit.getPluginManager().disablePlugin(instance);
            }
        }
        editRanksFile = YamlConfiguration.loadConfiguration(ranksFile);

        if(!playersDataFile.exists()) {
            try {
                playersDataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Bukkit.getLogger().severe("[SkyRanks] COULD NOT LOAD 'playerdata.yml' PLUGIN SHUTTING DOWN!");
                Bukkit.getPluginManager().disablePlugin(instance);
            }
        }
        editPlayersDataFile = YamlConfiguration.loadConfiguration(playersDataFile);
    }

    public File getPlayersDataFile() {
        return playersDataFile;
    }

    public YamlConfiguration getPlayersConfig() {
        return editPlayersDataFile;
    }

    public File getRanksFile() {
        return ranksFile;
    }

    public YamlConfiguration getRanksConfig() {
        return editRanksFile;
    }

    /**
     * An IOException is only printed, so callers get no signal that the write failed.
     */
    public void savePlayersFile() {
        try {
            getPlayersConfig().save(getPlayersDataFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveRanksFile() {
        try {
            getRanksConfig().save(getRanksFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
