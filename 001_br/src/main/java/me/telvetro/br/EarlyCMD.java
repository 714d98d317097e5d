/*
 * Runs an opt-in arena. The /earlyhg command lets a player with an empty inventory join after a
 * short delay, which gives them a fixed kit at the configured lobby. A later leave sends them to
 * the configured leave point after a delay that moving cancels. Membership is tracked by name in
 * entrou, which every listener checks first, so arena rules such as blocked commands, frozen
 * hunger, soup healing and protected blocks apply only to joined players. Main.players holds the
 * same members as Player objects and is the audience for join, exit and kill broadcasts, so both
 * collections must be updated together.
 */
package me.telvetro.br;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EarlyCMD implements CommandExecutor, Listener {

	/**
	 * Names of players currently inside the arena; every listener uses this as its gate, and it
	 * must be kept in step with Main.players.
	 */
	ArrayList<String> entrou = new ArrayList<>();
	/**
	 * Players waiting on a leave teleport; MoveTeleporte watches only these.
	 */
	ArrayList<Player> teleporte = new ArrayList<>();
	/**
	 * Task id of each player's leave teleport, by name; MoveTeleporte cancels the moving player's.
	 */
	public static Map<String, Integer> ID = new HashMap<>();
	/**
	 * Kill counts keyed by killer name, set back to 0 after each sword upgrade.
	 */
	Map<String, Integer> kills = new HashMap<>();
	Main plugin;

	/**
	 * The plugin instance is kept for scheduling the delayed join and leave tasks and for
	 * cancelling the leave task.
	 */
	public EarlyCMD(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * LOWEST priority makes this run before other listeners, so they see the command already
	 * cancelled.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void BloquearComandos(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		if (entrou.contains(p.getName())) {
			// This is a prefix match, so the arena command and all its subcommands stay usable
			// while every other command is refused.
			if (!e.getMessage().startsWith("/earlyhg")) {
				e.getPlayer().sendMessage(Language.blockCommands1());
				e.getPlayer().sendMessage(Language.blockCommands2());
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void MoveTeleporte(PlayerMoveEvent e) {
		if (teleporte.contains(e.getPlayer())) {
			// Casting to int truncates toward zero, so only crossing into another block column
			// cancels. From x 10.2 to 10.9 both give 10 and nothing happens, while 10.9 to 11.1
			// cancels. Height is not compared, so jumping or turning the head never cancels.
			int x = (int) e.getFrom().getX();
			int x1 = (int) e.getTo().getX();

			int z = (int) e.getFrom().getZ();
			int z1 = (int) e.getTo().getZ();

			if (x != x1 || z != z1) {
				teleporte.remove(e.getPlayer());
				e.getPlayer().sendMessage(Language.teleportCanceled());
				// Cancels the task whose id the leave command stored in ID for this player.
				plugin.getServer().getScheduler().cancelTask(ID.get(e.getPlayer().getName()));
			}
		}
	}

	@EventHandler
	public void Workbench(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (entrou.contains(p.getName())) {
			if ((p.getItemInHand().getType() == Material.WORKBENCH)) {
				// Opens a crafting grid without a placed table; the true flag forces it open even
				// though no block location is given.
				p.openWorkbench(null, true);
			}
		}
	}

	@EventHandler
	public void Kick(PlayerKickEvent e) {
		Player p = e.getPlayer();
		if (entrou.contains(p.getName())) {
			// The leaving player is still in Main.players here, so they receive the exit message
			// too; they are removed only after the broadcast.
			for (Player players : Main.players) {
				if (Main.players.size() > 0) {
					players.sendMessage(Language.playerExit(p.getName()));
				}
			}
			entrou.remove(p.getName());
			Main.players.remove(p);
			return;
		}
	}

	@EventHandler
	public void Quit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (entrou.contains(p.getName())) {
			// Same steps as for a kick: broadcast first, then drop the player from both membership
			// collections.
			for (Player players : Main.players) {
				if (Main.players.size() > 0) {
					players.sendMessage(Language.playerExit(p.getName()));
				}
			}
			entrou.remove(p.getName());
			Main.players.remove(p);
			return;
		}
	}

	@EventHandler
	public void Morte(PlayerDeathEvent e) {
		// Broadcasts the kill message, then removes the dead player from both collections, so
		// dying takes a player out of the arena.
		Player p = e.getEntity().getPlayer();
		if (entrou.contains(p.getName())) {
			for (Player players : Main.players) {
				if (Main.players.size() > 0) {
					players.sendMessage(Language.playerKill(p.getName()));
				}
			}
			entrou.remove(p.getName());
			Main.players.remove(p);
			return;
		}
	}

	@EventHandler
	public void SopaPickup(PlayerPickupItemEvent e) {
		Player p = e.getPlayer();
		if (entrou.contains(p.getName())) {
			// Only mushroom soup can be picked up inside the arena; every other item stays on the
			// ground.
			if (e.getItem().getItemStack().getType() != Material.MUSHROOM_SOUP) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void Fome(FoodLevelChangeEvent e) {
		Player p = (Player) e.getEntity();
		// Hunger is frozen: the change is cancelled and food is pinned at 20, which is full.
		if (entrou.contains(p.getName())) {
			e.setCancelled(true);
			p.setFoodLevel(20);
		}
	}

	@EventHandler
	public void VidaSopa(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (entrou.contains(p.getName())) {
			Material mat = p.getItemInHand().getType();
			// Empty bowl that replaces the soup once it is used.
			ItemStack pote = new ItemStack(Material.BOWL, 1);
			ItemMeta meta = pote.getItemMeta();
			pote.setItemMeta(meta);

			if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (mat == Material.MUSHROOM_SOUP) {
					double health = p.getHealth();
					// At full health the soup feeds instead of healing. If food is also full, the
					// method returns without cancelling, so the soup stays in hand.
					if (health == 20) {
						int food = p.getFoodLevel();
						if (food == 20) {
							return;
						}

						// Food rises by 7 and is capped at 20, so 15 becomes 20 and 10 becomes 17.
						int nfood = food + 7;
						if (nfood > 20) {
							p.setFoodLevel(20);
						} else {
							p.setFoodLevel(nfood);
						}
						// Cancelling stops the normal right-click use. The held slot is then
						// overwritten with the bowl, so the soup is used up.
						e.setCancelled(true);
						p.getInventory().setItem(p.getInventory().getHeldItemSlot(), pote);
						return;
					}

					// Heals 7 health points, capped at 20: 8.0 becomes 15.0 and 16.0 becomes 20.0.
					double nhealth = health + 7;
					if (nhealth > 20) {
						p.setHealth(20);
					} else {
						p.setHealth(nhealth);
					}
					e.setCancelled(true);
					p.getInventory().setItem(p.getInventory().getHeldItemSlot(), pote);
					return;
				}
			}
		}
	}

	@EventHandler
	public void proteçãoPlace(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		if (entrou.contains(p.getName())) {
			// Arena players can neither place nor break blocks.
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void ProteçãoBreack(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if (entrou.contains(p.getName())) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	private void onAntiQuebra(EntityDamageByEntityEvent evento) {
		if (!(evento.getDamager() instanceof Player)) {
			return;
		}
		Player player = (Player) evento.getDamager();

		if (!entrou.contains(player.getName())) {
			return;
		}
		// Sets the held item's damage value back to 0 on every hit by an arena player, so the
		// weapon never wears down.
		player.getItemInHand().setDurability((short) 0);
	}

	@EventHandler
	public void BloqueiaDrop(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		if (entrou.contains(p.getName())) {
			// The listed swords and the workbench cannot be dropped; other items drop normally.
			if (e.getItemDrop().getItemStack().getType() == Material.WOOD_SWORD
					|| e.getItemDrop().getItemStack().getType() == Material.STONE_SWORD
					|| e.getItemDrop().getItemStack().getType() == Material.IRON_SWORD
					|| e.getItemDrop().getItemStack().getType() == Material.DIAMOND_SWORD
					|| e.getItemDrop().getItemStack().getType() == Material.WORKBENCH) {
				e.setCancelled(true);
			}
		}
	}

	// Every 5 kills the killer's held sword is upgraded one tier. LOWEST runs this before Morte,
	// which takes the victim out of entrou, so the kill is counted whatever order the rest run in.
	@EventHandler(priority = EventPriority.LOWEST)
	private void espadaUp(PlayerDeathEvent e) {
		Player p = e.getEntity().getPlayer();
		// The victim must be in the arena; the killer only has to be a player.
		if (entrou.contains(p.getName())) {
			if (!(e.getEntity().getKiller() instanceof Player))
				return;
			Player player = e.getEntity().getKiller();
			String killer = player.getName();
			// With 4 kills stored, kills becomes 5 and is saved. That reaches the threshold, so
			// the held item is upgraded and the count goes back to 0. With no entry, the count
			// starts at 1.
			int kills = 1;
			if (this.kills.containsKey(killer)) {
				kills = this.kills.get(killer) + kills;
			}
			this.kills.put(killer, kills);
			Bukkit.getLogger().info(String.valueOf(kills));
			if (this.kills.get(killer) >= 5) {
				// Upgrades whatever is in the killer's hand. A non-sword or a diamond sword comes
				// back unchanged, but the counter is still reset.
				player.setItemInHand(upar(player.getItemInHand()));
				this.kills.put(killer, 0);

			}
		}
	}

	// Checks run from the highest tier down so an item moves up only one tier
	private ItemStack upar(ItemStack item) {
		// Changes the stack passed in and returns that same stack. Names are compared
		// case-insensitively, and a diamond sword or any other item matches no check.
		if (item.getType().name().equalsIgnoreCase("GOLD_SWORD")) {
			item.setType(Material.DIAMOND_SWORD);
		}
		if (item.getType().name().equalsIgnoreCase("IRON_SWORD")) {
			item.setType(Material.GOLD_SWORD);
		}
		if (item.getType().name().equalsIgnoreCase("STONE_SWORD")) {
			item.setType(Material.IRON_SWORD);
		}
		if (item.getType().name().equalsIgnoreCase("WOOD_SWORD")) {
			item.setType(Material.STONE_SWORD);
		}
		return item;
	}

	@SuppressWarnings({ "deprecation" })
	public boolean onCommand(final CommandSender sender, Command command, String commandLabel, String[] args) {
		// Only players can use the command; the console gets an error and true, so no usage text
		// is shown.
		if (!(sender instanceof Player)) {
			sender.sendMessage(Language.consoleError());
			return true;
		}

		Player p = (Player) sender;
		if (commandLabel.equalsIgnoreCase("earlyhg")) {

			if (args.length == 0) {

				// Joining needs both the lobby and leave locations to be set, so a joined player
				// always has somewhere to leave to.
				if (!Main.cTeleporte.contains("lobby")) {
					p.sendMessage(Language.noLobby());
					return true;
				}

				if (!Main.cTeleporte.contains("leave")) {
					p.sendMessage(Language.noLeave());
					return true;
				}

				// Any non-null slot rejects the join; without this check, the inventory clear in
				// the join task would erase the player's items.
				for (ItemStack check : p.getInventory().getContents()) {
					if (check != null) {
						p.sendMessage(Language.teleportItem());
						return true;
					}
				}

				// The player is added to entrou only when the task runs 60 ticks later, which
				// matches the 3 seconds shown in the message at the usual 20 ticks per second.
				if (!entrou.contains(p.getName())) {
					p.sendMessage(Language.teleportJoin(3));

					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						@Override
						public void run() {
							// A player who quit in the delay, or is already in from an earlier join, stays out.
							if (!p.isOnline() || entrou.contains(p.getName())) {
								return;
							}

							entrou.add(p.getName());
							Main.players.add(p);
							World w = Bukkit.getServer().getWorld(Main.cTeleporte.getString("lobby.world"));
							double x = Main.cTeleporte.getDouble("lobby.x");
							double y = Main.cTeleporte.getDouble("lobby.y");
							double z = Main.cTeleporte.getDouble("lobby.z");
							// Yaw and pitch are read through getLong and widened to float, so any
							// fraction saved by setlobby is dropped.
							float yaw = Main.cTeleporte.getLong("lobby.Yaw");
							float pitch = Main.cTeleporte.getLong("lobby.Pitch");
							p.teleport(new Location(w, x, y, z, yaw, pitch));
							p.playSound(p.getLocation(), Sound.ENDERMAN_TELEPORT, 5f, 1f);
							p.playEffect(p.getLocation().add(0, 1.3, 0), Effect.MOBSPAWNER_FLAMES, 1);
							p.playEffect(p.getLocation().add(0, 1.3, 0), Effect.SMOKE, 1);
							p.playEffect(p.getLocation().add(0, 1.3, 0), Effect.ENDER_SIGNAL, 1);
							// The inventory is cleared before the kit is given, and health and
							// food are reset, so every entrant starts equal.
							p.getInventory().clear();
							p.setGameMode(GameMode.SURVIVAL);
							p.setHealth(20);
							p.setFoodLevel(20);

							ItemStack sopa = new ItemStack(Material.MUSHROOM_SOUP);
							ItemMeta sMeta = sopa.getItemMeta();
							sopa.setItemMeta(sMeta);

							ItemStack espada = new ItemStack(Material.WOOD_SWORD);
							ItemMeta im = espada.getItemMeta();
							espada.setItemMeta(im);

							ItemStack workbench = new ItemStack(Material.WORKBENCH);
							ItemMeta wb = workbench.getItemMeta();
							workbench.setItemMeta(wb);

							ItemStack cogumelo = new ItemStack(Material.BROWN_MUSHROOM, 64);
							ItemMeta cogu = cogumelo.getItemMeta();
							cogumelo.setItemMeta(cogu);

							ItemStack cogumelo_red = new ItemStack(Material.RED_MUSHROOM, 64);
							ItemMeta cogured = cogumelo_red.getItemMeta();
							cogumelo_red.setItemMeta(cogured);

							ItemStack tigela = new ItemStack(Material.BOWL, 64);
							ItemMeta tg = tigela.getItemMeta();
							tigela.setItemMeta(tg);

							p.getInventory().addItem(espada);
							p.getInventory().addItem(workbench);
							p.getInventory().addItem(tigela);
							p.getInventory().addItem(cogumelo_red);
							p.getInventory().addItem(cogumelo);
							// Runs 35 times, with i from 0 to 34, adding one soup per call.
							for (int i = 0; i <= 34; i++) {
								p.getInventory().addItem(sopa);
							}

							// The new player was added to Main.players above, so they also see
							// their own join message.
							for (Player players : Main.players) {
								if (Main.players.size() > 0) {
									players.sendMessage(Language.playerJoin(p.getName()));
								}
							}

						}
					}, 60L);
					return true;
				}
				p.sendMessage(Language.already());

				return true;
			}

			// Subcommands are matched case-sensitively with equals, unlike the command label.
			if (args[0].equals("setlobby")) {
				if (sender.hasPermission("EarlyHG.admin")) {

					// Stores the admin's current position and facing under the lobby keys, then
					// calls Main.salvarTeleport.
					Main.cTeleporte.set("lobby.world", p.getLocation().getWorld().getName());
					Main.cTeleporte.set("lobby.x", p.getLocation().getX());
					Main.cTeleporte.set("lobby.y", p.getLocation().getY());
					Main.cTeleporte.set("lobby.z", p.getLocation().getZ());
					Main.cTeleporte.set("lobby.Yaw", p.getLocation().getYaw());
					Main.cTeleporte.set("lobby.Pitch", p.getLocation().getPitch());
					Main.salvarTeleport();
					p.sendMessage(Language.setLobby());
					p.playSound(p.getLocation(), Sound.ANVIL_USE, 10, 9);
					return true;
				}
				sender.sendMessage(Language.semPermisao());
				return true;

			} else if (args[0].equals("setleave")) {
				if (sender.hasPermission("EarlyHG.admin")) {
					// Same layout as setlobby, but under the leave keys that the leave task reads
					// and the join checks require.
					Main.cTeleporte.set("leave.world", p.getLocation().getWorld().getName());
					Main.cTeleporte.set("leave.x", p.getLocation().getX());
					Main.cTeleporte.set("leave.y", p.getLocation().getY());
					Main.cTeleporte.set("leave.z", p.getLocation().getZ());
					Main.cTeleporte.set("leave.Yaw", p.getLocation().getYaw());
					Main.cTeleporte.set("leave.Pitch", p.getLocation().getPitch());
					Main.salvarTeleport();
					p.sendMessage(Language.setLeave());
					p.playSound(p.getLocation(), Sound.ANVIL_USE, 10, 9);
					return true;
				}
				sender.sendMessage(Language.semPermisao());

				return true;
			} else if (args[0].equals("help")) {
				// The help text is shown only to holders of EarlyHG.admin.
				if (sender.hasPermission("EarlyHG.admin")) {
					p.sendMessage("§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-");
					p.sendMessage("§b[EarlyHG]" + " §3Basic Information:");
					p.sendMessage("§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-§3+§b-");
					p.sendMessage("§b/§3earlyhg" + " §b-§3 To participate in the EarlyHG");
					p.sendMessage("§b/§3earlyhg leave" + " §b-§3 To leave the EarlyHG");
					p.sendMessage("§b/§3earlyhg setlobby" + " §b-§3 For defining the Entry");
					p.sendMessage("§b/§3earlyhg setleave" + " §b-§3 For defining the Leave");
					p.sendMessage("§b/§3earlyhg reload" + " §b-§3 Reloads config file");
					return true;
				}
				sender.sendMessage(Language.semPermisao());

				return true;
			} else if (args[0].equals("reload")) {
				if (sender.hasPermission("EarlyHG.admin")) {

					// Replaces both configurations with fresh reads of their files; this language
					// read does not go through Language.load.
					Main.cTeleporte = YamlConfiguration.loadConfiguration(Main.fTeleporte);
					Language.cLanguage = YamlConfiguration.loadConfiguration(Language.fLanguage);
					p.sendMessage(Language.reload());
					return true;

				}
				sender.sendMessage(Language.semPermisao());
				return true;
			} else if (args[0].equals("leave")) {

				if (!entrou.contains(p.getName())) {
					p.sendMessage(Language.isNot());
					return true;
				}

				if (!Main.cTeleporte.contains("leave")) {
					p.sendMessage(Language.noLeave());
					return true;
				}

				// Adding the player to teleporte arms MoveTeleporte, and the task id stored in ID
				// under the player's name is what it cancels if the player moves.
				teleporte.add(p);
				p.sendMessage(Language.teleportDelay(3));
				ID.put(p.getName(), Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					@Override
					public void run() {
						// Membership is removed before the broadcast below, so the leaving player
						// does not receive their own exit message.
						entrou.remove(p.getName());
						teleporte.remove(p);
						Main.players.remove(p);
						p.setGameMode(GameMode.SURVIVAL);
						p.setHealth(20);
						p.setFoodLevel(20);
						// Clears the arena kit before sending the player to the leave point.
						p.getInventory().clear();
						World w = Bukkit.getServer().getWorld(Main.cTeleporte.getString("leave.world"));
						double x = Main.cTeleporte.getDouble("leave.x");
						double y = Main.cTeleporte.getDouble("leave.y");
						double z = Main.cTeleporte.getDouble("leave.z");
						float yaw = Main.cTeleporte.getLong("leave.Yaw");
						float pitch = Main.cTeleporte.getLong("leave.Pitch");
						p.teleport(new Location(w, x, y, z, yaw, pitch));
						p.playSound(p.getLocation(), Sound.ENDERMAN_TELEPORT, 5f, 1f);
						p.playEffect(p.getLocation().add(0, 1.3, 0), Effect.MOBSPAWNER_FLAMES, 1);
						p.playEffect(p.getLocation().add(0, 1.3, 0), Effect.SMOKE, 1);
						p.playEffect(p.getLocation().add(0, 1.3, 0), Effect.ENDER_SIGNAL, 1);

						for (Player players : Main.players) {
							if (Main.players.size() > 0) {
								players.sendMessage(Language.playerExit(p.getName()));
							}
						}

					}
				}, 60L));

				return true;

			}
		}
		// Returning false for an unknown subcommand or another label lets Bukkit show the
		// command's usage text.
		return false;
	}
}
