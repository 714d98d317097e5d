/*
 * Bukkit plugin entry point that, on enable, loads language settings, makes sure a teleport.yml
 * exists in the data folder and loads it into static fields, then registers one EarlyCMD object as
 * both event listener and executor of the "earlyhg" command. salvarTeleport writes the loaded YAML
 * back to disk.
 */
package me.telvetro.br;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Set in onEnable, so the static save helper and other classes can reach the file and its
     * config.
     */
    public static File fTeleporte;
    public static FileConfiguration cTeleporte;

    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("§c------------[EarlyHG]------------");
        Bukkit.getConsoleSender().sendMessage("                                   ");
        Bukkit.getConsoleSender().sendMessage("§c   Created by SampleAuthor    ");
        Bukkit.getConsoleSender().sendMessage("                                   ");
        Bukkit.getConsoleSender().sendMessage("§c------------[EarlyHG]------------");
    }

    public void onEnable() {
        Language.load(this);
        fTeleporte = new File(getDataFolder(), "teleport.yml");
        // The bundled default is copied only when missing, so edits made on disk survive restarts.
        if (!fTeleporte.exists()) {
            saveResource("teleport.yml", false);
        }
        cTeleporte = YamlConfiguration.loadConfiguration(fTeleporte);

        // One instance serves as listener and command executor, so both share its state.
        EarlyCMD earlyCommand = new EarlyCMD(this);
        getServer().getPluginManager().registerEvents(earlyCommand, this);
        Bukkit.getConsoleSender().sendMessage("§a------------[EarlyHG]-----------");
        Bukkit.getConsoleSender().sendMessage("                                  ");
        Bukkit.getConsoleSender().sendMessage("§a    Created by SampleAuthor   ");
        Bukkit.getConsoleSender().sendMessage("                                  ");
        Bukkit.getConsoleSender().sendMessage("§a------------[EarlyHG]-----------");

        Bukkit.getPluginCommand("earlyhg").setExecutor(earlyCommand);
    }

    /**
     * Only works after onEnable has set both static fields.
     */
    public static void salvarTeleport() {
        try {
            Main.cTeleporte.save(Main.fTeleporte);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the same list is shared across the plugin's package rather than per instance.
     */
    protected static ArrayList<Player> players = new ArrayList<>();
}
