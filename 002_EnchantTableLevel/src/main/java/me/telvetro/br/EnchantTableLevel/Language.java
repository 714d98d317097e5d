/*
 * Holds the plugin's message texts. load copies the default language.yml from the plugin jar into
 * the data folder if it is missing, then parses it as UTF-8 YAML into a static configuration. Each
 * getter reads one key and turns '&' colour codes into '§'. load must run before any getter, since
 * cLanguage is null until then.
 */
package me.telvetro.br.EnchantTableLevel;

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
	
	private Language() {
	}
	
	public static void load(Plugin plugin) {
		fLanguage = new File(plugin.getDataFolder(), "language.yml");
		if (!fLanguage.exists()) {
			plugin.saveResource("language.yml", false);
		}
		cLanguage = new YamlConfiguration();
		// On a read or parse error the stack trace is printed and cLanguage stays an empty
		// configuration, so the getters find no value for their keys.
		try {
			cLanguage.loadFromString(Files.toString(fLanguage, Charset.forName("UTF-8")));
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public static String book1() {
		// Every '&' becomes '§', so "&aBook" becomes "§aBook", which the client shows in green.
		return cLanguage.getString("Book-1").replace("&", "§");
	}
	
	public static String book2() {
		return cLanguage.getString("Book-2").replace("&", "§");
	}
	
	public static String book3() {
		return cLanguage.getString("Book-3").replace("&", "§");
	}
	
	public static String book4() {
		return cLanguage.getString("Book-4").replace("&", "§");
	}

	public static String book5() {
		return cLanguage.getString("Book-5").replace("&", "§");
	}
	
	public static String guiEnchantName() {
		return cLanguage.getString("EnchantGuiName").replace("&", "§");
	}

	public static String enchantPermission() {
		return cLanguage.getString("PermissionEnchant").replace("&", "§");
	}
	
	public static String usePermission() {
		return cLanguage.getString("PermissionUse").replace("&", "§");
	}

	public static String placePermission() {
		return cLanguage.getString("PermissionPlace").replace("&", "§");
	}
}
