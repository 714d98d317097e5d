// Stand-in for the Bukkit 1.7 API, which no registry serves: only what the plug-ins call.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** An online player; the stand-in server keeps its state and prints what it is sent. */
public class Player implements CommandSender, HumanEntity {
	private final String name;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private double health = 20;
	private int foodLevel = 20;
	private GameMode gameMode = GameMode.SURVIVAL;
	/** State that the stand-in server sets from its console lines. */
	public boolean op;
	public final Set<String> permissions = new HashSet<>();
	public String skin;
	public Player killer;
	public Inventory openInventory;
	public boolean online = true;

	public Player(String name, Location location, PrintStream out) {
		this.name = name;
		this.location = location;
		this.out = out;
		this.skin = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		// An op holds every permission here; in Bukkit, permission defaults decide for ops and
		// others alike.
		return op || permissions.contains(permission);
	}

	public boolean isOnline() {
		return online;
	}

	public Player getPlayer() {
		return this;
	}

	public Player getKiller() {
		return killer;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** An empty hand holds AIR, never null. */
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(inventory.getHeldItemSlot(), item);
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location location) {
		// No teleport event is fired, so this always gives true; Bukkit returns false when that
		// event is cancelled.
		this.location = location.clone();
		return true;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		// Any value is kept; Bukkit throws IllegalArgumentException below 0 or above the maximum
		// health.
		this.health = health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	/** The stand-in plays no sounds. */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	/** The stand-in shows no effects. */
	public void playEffect(Location location, Effect effect, int data) {
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	public void openWorkbench(Location location, boolean force) {
		openInventory = new Inventory("Crafting", 10);
	}

	public void openEnchanting(Location location, boolean force) {
		openInventory = new Inventory("Enchant", 2);
	}

	public void closeInventory() {
		openInventory = null;
	}
}
