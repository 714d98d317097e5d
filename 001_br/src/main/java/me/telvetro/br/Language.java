/*
 * Holds the loaded language.yml as shared static state and turns its keys into chat text. load
 * must run before any getter. Each getter swaps & for the § formatting marker and fills in its
 * placeholder.
 */
package me.telvetro.br;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Language {

	/**
	 * The language file in the plugin's data folder, set by load and read again by the reload
	 * subcommand.
	 */
	public static File fLanguage;
	public static FileConfiguration cLanguage;
	
	/**
	 * The class has only static members, so no instances are made.
	 */
	private Language() {
		
	}
	
	public static void load(Plugin plugin) {
		fLanguage = new File(plugin.getDataFolder(), "language.yml");
		// The bundled copy is written out only when no file exists yet, so edits made on disk are
		// kept.
		if (!fLanguage.exists())
			plugin.saveResource("language.yml", false);
		
		cLanguage = new YamlConfiguration();
		// The file is read as UTF-8 text and parsed from that string. On a read or parse error,
		// the trace is printed and loading stops without rethrowing.
		try {
			cLanguage.loadFromString(Files.toString(fLanguage, Charset.forName("UTF-8")));
			
		} catch (InvalidConfigurationException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	public static String teleportDelay(int segundos) {
		// & becomes the § formatting marker and {s} becomes the seconds, so "&aWait {s}s" with 3
		// gives "§aWait 3s".
		return cLanguage.getString("TeleportDelay").replace("&", "§").replace("{s}", segundos + "");
	}
	
	public static String teleportCanceled() {
		return cLanguage.getString("TeleportCanceled").replace("&", "§");
	}
	
	public static String teleportItem() {
		return cLanguage.getString("TeleportItem").replace("&", "§");
	}
	
	public static String teleportJoin(int segundos) {
		// Fills {s} with the join delay in the same way as teleportDelay.
		return cLanguage.getString("TeleportJoin").replace("&", "§").replace("{s}", segundos + "");
	}
	
	public static String noLobby() {
		return cLanguage.getString("NoLobby").replace("&", "§");
	}
	
	public static String noLeave() {
		return cLanguage.getString("NoLeave").replace("&", "§");
	}
	
	public static String already() {
		return cLanguage.getString("Already").replace("&", "§");
	}
	
	public static String isNot() {
		return cLanguage.getString("IsNot").replace("&", "§");
	}
	
	public static String setLobby() {
		return cLanguage.getString("SetLobby").replace("&", "§");
	}
	
	public static String setLeave() {
		return cLanguage.getString("SetLeave").replace("&", "§");
	}
	
	public static String blockCommands1() {
		return cLanguage.getString("BlockCommands1").replace("&", "§");
	}
	
	public static String blockCommands2() {
		return cLanguage.getString("BlockCommands2").replace("&", "§");
	}
	
	public static String playerJoin(String player) {
		// {player} is replaced with the given name after the colour codes are converted.
		return cLanguage.getString("PlayerJoin").replace("&", "§").replace("{player}", player);
	}
	
	public static String playerExit(String player) {
		return cLanguage.getString("PlayerExit").replace("&", "§").replace("{player}", player);
	}
	
	public static String playerKill(String player) {
		return cLanguage.getString("PlayerKill").replace("&", "§").replace("{player}", player);
	}
	
	public static String reload() {
		return cLanguage.getString("Reload").replace("&", "§");
	}
	
	public static String consoleError() {
		return cLanguage.getString("ConsoleError").replace("&", "§");
	}
	
	public static String semPermisao() {
		// Reads the Permission key, not a key named after the method.
		return cLanguage.getString("Permission").replace("&", "§");
	}
}
