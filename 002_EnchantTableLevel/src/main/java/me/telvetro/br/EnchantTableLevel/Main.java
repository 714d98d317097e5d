/*
 * Plugin entry point: on enable it loads the language file, registers the event listener and
 * prints a green banner to the console; on disable it prints the same banner in red.
 */
package me.telvetro.br.EnchantTableLevel;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener  {
	
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("§c-------[EnchantTableLevel]-------");
		Bukkit.getConsoleSender().sendMessage("                                   ");
		Bukkit.getConsoleSender().sendMessage("§c    Created by ExampleAuthor    ");
		Bukkit.getConsoleSender().sendMessage("                                   ");
		Bukkit.getConsoleSender().sendMessage("§c-------[EnchantTableLevel]-------");
	}
	public void onEnable() {
		// Language is loaded before the listener is registered, because the handlers read its
		// texts on each event.
		Language.load(this); 
		EnchantCMD enchantCMD = new EnchantCMD(this);
		Bukkit.getServer().getPluginManager().registerEvents(enchantCMD, this);
		
		Bukkit.getConsoleSender().sendMessage("§a-------[EnchantTableLevel]-------");
		Bukkit.getConsoleSender().sendMessage("                                   ");
		Bukkit.getConsoleSender().sendMessage("§a    Created by ExampleAuthor    ");
		Bukkit.getConsoleSender().sendMessage("                                   ");
		Bukkit.getConsoleSender().sendMessage("§a-------[EnchantTableLevel]-------");
	}
}
