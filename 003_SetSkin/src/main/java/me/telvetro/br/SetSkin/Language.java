/*
 * Loads the plugin's config.yml as a UTF-8 YAML configuration into shared static fields, and
 * exposes getters that read message keys from it. load must run before any getter, because each
 * getter reads cLanguage. Most getters turn '&' into '§' so the configured text can carry
 * Minecraft color codes.
 */
package me.telvetro.br.SetSkin;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Language {

	public static File fLanguage;
	public static FileConfiguration cLanguage;

	
	private Language() {}

	public static void load(Plugin plugin) {
		fLanguage = new File(plugin.getDataFolder(), "config.yml");
		// The bundled default is copied only when no file exists, so edits made on disk are kept.
		if(!fLanguage.exists()) plugin.saveResource("config.yml", false);
		
		cLanguage = new YamlConfiguration();
		try {
		// Load errors are only printed, which leaves cLanguage as an empty configuration, and the
		// getters then find no values.
		cLanguage.loadFromString(Files.toString(fLanguage, Charset.forName("UTF-8")));
		} catch (InvalidConfigurationException e) {
		e.printStackTrace();
		} catch (IOException e) {
		e.printStackTrace();
		}
	}
	
	public static String skinDefault() {
		// Returned without color translation because the value is used as a skin name inside a
		// dispatched command.
		return cLanguage.getString("SkinDefault");	
	}
	public static String useSkin() {
		return cLanguage.getString("UseSkin").replace("&", "§"); 
	}
	public static String resetSkin() {
		return cLanguage.getString("ResetSkin").replace("&", "§");
	}
	public static String setSkin(String player) {
		// {player} is replaced with the given name, which is args[0] when called from the setskin
		// command.
		return cLanguage.getString("SetSkin").replace("&", "§").replace("{player}", player);
	}
	public static String consoleError() {
		return cLanguage.getString("ConsoleError").replace("&", "§");
	}
	public static String semPermisao() {
		return cLanguage.getString("Permission").replace("&", "§");
	}
}
