// Stand-in for the Bukkit 1.7 API, which no registry serves: only what the plug-ins call.
package org.bukkit;

public enum Material {
	AIR, BOOK, BOWL, BROWN_MUSHROOM, RED_MUSHROOM, MUSHROOM_SOUP, WORKBENCH, ENCHANTMENT_TABLE,
	WOOD_SWORD, STONE_SWORD, IRON_SWORD, GOLD_SWORD, DIAMOND_SWORD
}
