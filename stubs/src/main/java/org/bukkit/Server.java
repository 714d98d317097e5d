// Stand-in for a Bukkit 1.7 server, which no registry serves. It loads plug-in jars (or class
// folders) through their plugin.yml, gives each its data folder plugins/<name>/, and turns console
// lines into the player actions that fire the events (the line forms are listed in the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World("world");
	private final File root;
	private final PrintStream out;
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	/** The plug-ins' data folders go under root/plugins; all that is printed goes to out. */
	public Server(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		// Each new server here replaces the last one in Bukkit, so tests can build one per run;
		// Bukkit.setServer instead throws once a server is set.
		Bukkit.server = this;
	}

	/** Loads the plug-ins named on the command line, then reads console lines from standard input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		for (String plugin : args) {
			server.load(new File(plugin));
		}
		server.console(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Loads a plug-in jar or class folder as its plugin.yml says, and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File file) throws Exception {
		// The plug-in's own classes come before the server's, so each server has their statics anew.
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, Server.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					try {
						return loaded != null ? loaded : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.initialize(this, new File(root, "plugins/" + description.get("name")));
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		if (declared != null) {
			for (Map.Entry<String, Map<String, String>> command : declared.entrySet()) {
				// Only usage is read from each command's entry; a Bukkit server also takes aliases
				// and permission from plugin.yml, so a permission declared there is not checked in
				// this stub.
				String usage = command.getValue() == null ? null : command.getValue().get("usage");
				commands.put(command.getKey(), new PluginCommand(plugin, usage));
			}
		}
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** Carries out each line until stop or the end of input, then disables the plug-ins. */
	public void console(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				line(line.trim());
			} catch (RuntimeException e) {
				out.println("error: " + e);
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	private void line(String line) {
		String[] a = line.split(" +");
		Player player = players.get(a[0]);
		if (a[0].equals("join")) {
			player = new Player(a[1], new Location(world, 0, 64, 0, 0, 0), out);
			players.put(a[1], player);
			cancelled(new PlayerJoinEvent(player));
		} else if (a[0].equals("op")) {
			players.get(a[1]).op = true;
		} else if (a[0].equals("perm")) {
			players.get(a[1]).permissions.add(a[2]);
		} else if (a[0].equals("kick")) {
			cancelled(new PlayerKickEvent(players.get(a[1])));
			quit(players.get(a[1]));
		} else if (a[0].equals("wait")) {
			scheduler.run(Long.parseLong(a[1]));
		} else if (player != null && a.length > 1) {
			act(player, a, line);
		} else if (!line.isEmpty()) {
			dispatchCommand(console, line);
		}
	}

	private void act(Player p, String[] a, String line) {
		switch (a[1]) {
		case "move":
			Location from = p.getLocation();
			Location to = new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
					a.length > 6 ? Float.parseFloat(a[5]) : from.getYaw(), a.length > 6 ? Float.parseFloat(a[6]) : from.getPitch());
			if (!cancelled(new PlayerMoveEvent(p, from, to))) {
				p.teleport(to);
			}
			break;
		case "slot":
			p.getInventory().heldItemSlot = Integer.parseInt(a[2]);
			break;
		case "give":
			p.getInventory().addItem(stack(a));
			break;
		case "rightclick":
			boolean block = a.length > 2;
			cancelled(new PlayerInteractEvent(p, block ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR,
					block ? new Block(Material.valueOf(a[2])) : null));
			break;
		case "place":
			cancelled(new BlockPlaceEvent(new Block(Material.valueOf(a[2])), p));
			break;
		case "break":
			cancelled(new BlockBreakEvent(new Block(Material.valueOf(a[2])), p));
			break;
		case "drop":
			if (!cancelled(new PlayerDropItemEvent(p, new Item(p.getItemInHand())))) {
				p.setItemInHand(null);
			}
			break;
		case "pickup":
			ItemStack stack = stack(a);
			if (!cancelled(new PlayerPickupItemEvent(p, new Item(stack)))) {
				p.getInventory().addItem(stack);
			}
			break;
		case "hunger":
			if (!cancelled(new FoodLevelChangeEvent(p))) {
				p.setFoodLevel(p.getFoodLevel() - Integer.parseInt(a[2]));
			}
			break;
		case "hit":
			Player victim = players.get(a[2]);
			if (!cancelled(new EntityDamageByEntityEvent(p))) {
				victim.setHealth(victim.getHealth() - (a.length > 3 ? Double.parseDouble(a[3]) : 1));
				ItemStack weapon = p.getItemInHand();
				weapon.setDurability((short) (weapon.getDurability() + 1));
			}
			break;
		case "kill":
			die(players.get(a[2]), p);
			break;
		case "die":
			die(p, null);
			break;
		case "respawn":
			p.setHealth(20);
			p.setFoodLevel(20);
			cancelled(new PlayerRespawnEvent(p));
			break;
		case "click":
			Inventory open = p.openInventory != null ? p.openInventory : p.getInventory();
			cancelled(new InventoryClickEvent(p, open, Integer.parseInt(a[2])));
			break;
		case "enchant":
			if (p.openInventory == null || !p.openInventory.getTitle().equals("Enchant")) {
				out.println(p.getName() + " has no enchanting table open");
				break;
			}
			// The stand-in's table has no bookshelves around it: it offers 1, 2 and 3 levels.
			PrepareItemEnchantEvent enchant = new PrepareItemEnchantEvent(p, new int[] { 1, 2, 3 });
			cancelled(enchant);
			int[] costs = enchant.getExpLevelCostsOffered();
			out.println(p.getName() + " is offered " + costs[0] + " " + costs[1] + " " + costs[2] + " levels");
			break;
		case "quit":
			quit(p);
			break;
		case "status":
			status(p);
			break;
		default:
			if (!a[1].startsWith("/")) {
				throw new IllegalArgumentException("no such line: " + line);
			}
			String message = line.substring(a[0].length()).trim();
			if (!cancelled(new PlayerCommandPreprocessEvent(p, message))) {
				dispatchCommand(p, message.substring(1));
			}
		}
	}

	private static ItemStack stack(String[] a) {
		return new ItemStack(Material.valueOf(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
	}

	/** Calls the event's handlers and says whether they cancelled it. */
	private boolean cancelled(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			out.println("(cancelled)");
		}
		return event.isCancelled();
	}

	private void die(Player victim, Player killer) {
		victim.killer = killer;
		cancelled(new PlayerDeathEvent(victim));
		victim.setHealth(0);
		victim.getInventory().clear();
	}

	private void quit(Player p) {
		cancelled(new PlayerQuitEvent(p));
		players.remove(p.getName());
		p.online = false;
	}

	private void status(Player p) {
		Location l = p.getLocation();
		out.println(p.getName() + ": health " + p.getHealth() + ", food " + p.getFoodLevel() + ", " + p.getGameMode()
				+ ", " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + " yaw " + l.getYaw()
				+ " pitch " + l.getPitch() + ", slot " + p.getInventory().getHeldItemSlot() + ", skin " + p.skin
				+ ", open " + (p.openInventory == null ? "nothing" : p.openInventory.getTitle()));
		slots(p.getName() + " slot ", p.getInventory());
		if (p.openInventory != null) {
			slots(p.getName() + " open slot ", p.openInventory);
		}
	}

	private void slots(String prefix, Inventory inventory) {
		ItemStack[] contents = inventory.getContents();
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] != null) {
				String name = contents[i].getItemMeta().getDisplayName();
				out.println(prefix + i + ": " + contents[i].getType() + " x" + contents[i].getAmount() + " durability "
						+ contents[i].getDurability() + (name == null ? "" : " " + name));
			}
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public World getWorld(String name) {
		// Only the one world named world exists in this stub; Bukkit returns whichever loaded
		// world has the name.
		return world.getName().equals(name) ? world : null;
	}

	public Inventory createInventory(Player owner, int size, String title) {
		// The owner is ignored here, while Bukkit keeps it as the inventory's holder.
		return new Inventory(title, size);
	}

	/** Runs a command line without its slash; disguiseplayer stands in for the disguise plug-in's command. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] a = commandLine.trim().split(" +");
		// In this stub the server answers disguiseplayer itself, for any sender; a Bukkit server
		// runs it only when a plug-in has registered it.
		if (a[0].equalsIgnoreCase("disguiseplayer")) {
			// disguiseplayer NAME p NAME setSkin SKIN: NAME now shows the skin SKIN.
			Player player = players.get(a[1]);
			player.skin = a[5];
			out.println(player.getName() + " now shows the skin " + player.skin);
			return true;
		}
		PluginCommand command = commands.get(a[0].toLowerCase());
		if (command == null) {
			// This reply differs from the message a Bukkit server sends for an unknown command.
			sender.sendMessage("Unknown command: " + a[0]);
			return false;
		}
		return command.execute(sender, a[0], Arrays.copyOfRange(a, 1, a.length));
	}
}
