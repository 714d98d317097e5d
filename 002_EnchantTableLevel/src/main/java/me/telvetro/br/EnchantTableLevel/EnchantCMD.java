/*
 * Replaces the enchanting table's normal screen with a five-book tier menu, then sets the level
 * costs of the enchanting screen that follows. A right-click on a table is cancelled and, with the
 * use permission, opens the menu. Clicking a book with that tier's permission stores the tier
 * under the player's name and opens an enchanting view at the player's location. When that view
 * prepares its offers, the stored tier picks three fixed costs. The shared name-to-tier map links
 * the click handler to the prepare handler, so a tier must be chosen before its costs apply;
 * placing a table needs its own permission.
 */
package me.telvetro.br.EnchantTableLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EnchantCMD implements Listener {
	
	Main plugin;
	
	public EnchantCMD(Main pl) {
		plugin = pl;
	}
	
	// Enchant tier (1-5) last chosen in the GUI, by player name
	Map <String,Integer> Enchant = new HashMap<String,Integer>();
	
	/**
	 * Builds a nine-slot menu with one book per tier on slots 0, 2, 4, 6 and 8. Its title comes
	 * from guiEnchantName, which the click handler also matches, so both must read the same key.
	 */
	private static void guiEnchant(Player p) {
		Inventory inv = Bukkit.getServer().createInventory(p, 9, Language.guiEnchantName());
		
		ItemStack book1 = new ItemStack(Material.BOOK);
		ItemMeta metabook1 = book1.getItemMeta();
		metabook1.setDisplayName(Language.book1());
		book1.setItemMeta(metabook1);
		inv.setItem(0, book1);
		
		ItemStack book2 = new ItemStack(Material.BOOK);
		ItemMeta metabook2 = book2.getItemMeta();
		metabook2.setDisplayName(Language.book2());
		book2.setItemMeta(metabook2);
		inv.setItem(2, book2);

		ItemStack book3 = new ItemStack(Material.BOOK);
		ItemMeta metabook3 = book3.getItemMeta();
		metabook3.setDisplayName(Language.book3());
		book3.setItemMeta(metabook3);
		inv.setItem(4, book3);
		
		ItemStack book4 = new ItemStack(Material.BOOK);
		ItemMeta metabook4 = book4.getItemMeta();
		metabook4.setDisplayName(Language.book4());
		book4.setItemMeta(metabook4);
		inv.setItem(6, book4);

		ItemStack book5 = new ItemStack(Material.BOOK);
		ItemMeta metabook5 = book5.getItemMeta();
		metabook5.setDisplayName(Language.book5());
		book5.setItemMeta(metabook5);
		inv.setItem(8, book5);
		
		p.openInventory(inv);
	}
	
	@EventHandler
	private void onPrepareItemEnchantEvent(PrepareItemEnchantEvent e) {
		int Primeiro;
		int Segundo;
		int Terceiro;
		Player p = e.getEnchanter().getPlayer();
		
		// A player with no stored tier keeps the costs the server offered, and a stored value
		// outside 1 to 5 matches no branch.
		if(Enchant.containsKey(e.getEnchanter().getName())) {
			
			if(Enchant.get(p.getName()) == 1) {
				// nextInt(1) always returns 0, so each tier's costs are fixed: tier 1 offers 1, 3
				// and 6 levels, and tier 5 offers 25, 27 and 30.
				Primeiro = new Random().nextInt(1) + 1;
				Segundo = new Random().nextInt(1) + 3;
				Terceiro = new Random().nextInt(1) + 6;
				// Writing into the array from getExpLevelCostsOffered replaces the three costs
				// shown for this preparation.
				e.getExpLevelCostsOffered()[0] = Primeiro;
				e.getExpLevelCostsOffered()[1] = Segundo;
				e.getExpLevelCostsOffered()[2] = Terceiro;
			} else if(Enchant.get(p.getName()) == 2) {
				Primeiro = new Random().nextInt(1) + 7;
				Segundo = new Random().nextInt(1)+  9;
				Terceiro = new Random().nextInt(1) + 12;
				e.getExpLevelCostsOffered()[0] = Primeiro;
				e.getExpLevelCostsOffered()[1] = Segundo;
				e.getExpLevelCostsOffered()[2] = Terceiro;
			} else if(Enchant.get(p.getName()) == 3) {
				Primeiro = new Random().nextInt(1) + 13;
				Segundo = new Random().nextInt(1) + 15;
				Terceiro = new Random().nextInt(1) + 18;
				e.getExpLevelCostsOffered()[0] = Primeiro;
				e.getExpLevelCostsOffered()[1] = Segundo;
				e.getExpLevelCostsOffered()[2] = Terceiro;
			} else if(Enchant.get(p.getName()) == 4) {
				Primeiro = new Random().nextInt(1) + 19;
				Segundo = new Random().nextInt(1) + 22;
				Terceiro = new Random().nextInt(1) + 24;
				e.getExpLevelCostsOffered()[0] = Primeiro;
				e.getExpLevelCostsOffered()[1] = Segundo;
				e.getExpLevelCostsOffered()[2] = Terceiro;
			} else if(Enchant.get(p.getName()) == 5) {
				Primeiro = new Random().nextInt(1) + 25;
				Segundo = new Random().nextInt(1) + 27;
				Terceiro = new Random().nextInt(1) + 30;
				e.getExpLevelCostsOffered()[0] = Primeiro;
				e.getExpLevelCostsOffered()[1] = Segundo;
				e.getExpLevelCostsOffered()[2] = Terceiro;
			}
		} 
	}
	
	@EventHandler
	private void onPlayerCLickInventry(InventoryClickEvent e) {
		
		// The cast assumes the clicker is a player.
		Player p = (Player) e.getWhoClicked();
		
		
		// The menu is found by its title, ignoring case. Every click inside it is cancelled so the
		// books can't be taken, and clicks on odd slots or in the player's own inventory do
		// nothing more.
		if (e.getInventory().getTitle().equalsIgnoreCase(Language.guiEnchantName())) {
			e.setCancelled(true);
			
			// Raw slots 0 to 8 are the menu's own slots, so raw slot 0 is the first book; each
			// book checks its own tier permission.
			if (e.getRawSlot() == 0) {
				if (p.hasPermission("EnchantTableLevel.use.1")) {
					p.closeInventory();
					// The tier is stored before openEnchanting so the prepare handler finds it;
					// force true opens the view even with no table at the player's location.
					Enchant.put(p.getName(), 1);
					p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
					p.openEnchanting(p.getLocation(), true);
				} else {
					p.closeInventory();
					e.setCancelled(true);
					p.sendMessage(Language.enchantPermission());
				}
			}
			if (e.getRawSlot() == 2) {
				if (p.hasPermission("EnchantTableLevel.use.2")) {
					p.closeInventory();
					Enchant.put(p.getName(), 2);
					p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
					p.openEnchanting(p.getLocation(), true);
				} else {
					p.closeInventory();
					e.setCancelled(true);
					p.sendMessage(Language.enchantPermission());
				}
			}
			if (e.getRawSlot() == 4) {
				if (p.hasPermission("EnchantTableLevel.use.3")) {
					p.closeInventory();
					Enchant.put(p.getName(), 3);
					p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
					p.openEnchanting(p.getLocation(), true);
				} else {
					p.closeInventory();
					e.setCancelled(true);
					p.sendMessage(Language.enchantPermission());
				}
			}
			if (e.getRawSlot() == 6) {
				if (p.hasPermission("EnchantTableLevel.use.4")) {
					p.closeInventory();
					Enchant.put(p.getName(), 4);
					p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
					p.openEnchanting(p.getLocation(), true);
				} else {
					p.closeInventory();
					e.setCancelled(true);
					p.sendMessage(Language.enchantPermission());
				}
			}
			if (e.getRawSlot() == 8) {
				if (p.hasPermission("EnchantTableLevel.use.5")) {
					p.closeInventory();
					Enchant.put(p.getName(), 5);
					p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
					p.openEnchanting(p.getLocation(), true);
				} else {
					p.closeInventory();
					e.setCancelled(true);
					p.sendMessage(Language.enchantPermission());
				}
			}
		}
	}
	
	@EventHandler
	private void onPlaceEnchant(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		
		if (e.getBlock().getType() == Material.ENCHANTMENT_TABLE) {
			// The permitted branch is empty so placement goes ahead; without
			// EnchantTableLevel.place the block is not placed.
			if (p.hasPermission("EnchantTableLevel.place")) {
				
			} else {
				e.setCancelled(true);
				p.sendMessage(Language.placePermission());
			}
		}
	}
	
	@EventHandler
	private void onClickEnchant(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		
		// Returning on any other action means a block was clicked, so getClickedBlock below has a
		// block.
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		} else if (e.getClickedBlock().getType() == Material.ENCHANTMENT_TABLE) {
			if (p.hasPermission("EnchantTableLevel.use")) {
				// Both branches cancel the event, so the vanilla screen never opens from a table
				// and the tier menu is the only way in.
				e.setCancelled(true);
				guiEnchant(p);
				p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
			} else {
				e.setCancelled(true);
				p.sendMessage(Language.usePermission());
			}
		}
	}
}
