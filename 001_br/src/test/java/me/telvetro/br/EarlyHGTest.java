/*
 * Runs the EarlyHG plug-in inside a Server that loads the compiled classes from target/classes. It
 * feeds the server scripted console lines, then checks the printed text, the YAML files written
 * under the temporary folder and, in one case, a Player handled directly. run creates the server
 * on its first call only, so later calls in the same test keep the same players, scheduler and
 * plug-in state. Each call returns all output since the test began, not just the new lines. arena
 * adds the admin setup plus Alex's join and its 60-tick delay, and has and count search that
 * cumulative output.
 */
package me.telvetro.br;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** EarlyHG loaded from its classes by the stand-in server, driven by console lines. */
class EarlyHGTest {
	/** Steve, an admin, sets the lobby at 3.7 70 -8.2 and the leave point at 20 64 20. */
	static final String[] SETUP = { "join Steve", "op Steve", "join Alex", "Steve move 3.7 70 -8.2 45 10",
			"Steve /earlyhg setlobby", "Steve move 20 64 20", "Steve /earlyhg setleave", "Steve move 0 64 0" };

	/**
	 * JUnit gives each test its own empty folder, so language.yml and teleport.yml written by one
	 * test never reach another.
	 */
	@TempDir
	File dir;
	/**
	 * Stays null until the first run call; keeping it is what lets a test split its script across
	 * several calls.
	 */
	Server server;
	/**
	 * Never reset, so counts taken from a later run result also include matches printed by earlier
	 * calls in the same test.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	String run(String... lines) throws Exception {
		if (server == null) {
			server = new Server(dir, new PrintStream(out, true, "UTF-8"));
			// Needs a prior compile that put the plug-in classes and plugin.yml in target/classes;
			// load also enables the plug-in, which happens once per test because the server is
			// made once.
			server.load(new File("target/classes"));
		}
		// console disables the plug-in when the input ends, yet the next run in the same test
		// feeds the same server again without loading it anew.
		server.console(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString("UTF-8");
	}

	/** The setup, Alex in the arena, then the lines. */
	String arena(String... lines) throws Exception {
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size and addAll
		// on it would throw.
		List<String> all = new ArrayList<>(Arrays.asList(SETUP));
		// The 60-tick wait lets Alex's join delay run out, so he is in the arena with the kit
		// before the given lines start.
		all.addAll(Arrays.asList("Alex /earlyhg", "wait 60"));
		all.addAll(Arrays.asList(lines));
		return run(all.toArray(new String[0]));
	}

	/**
	 * Only presence is checked, not order or how often a part appears.
	 */
	static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part), part + " not in:\n" + out);
		}
	}

	/**
	 * Pattern.quote makes § and brackets literal, and limit -1 keeps trailing empty pieces, so a
	 * match at the very end still counts: "x(cancelled)" splits into "x" and "", giving 1.
	 */
	static int count(String out, String part) {
		return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void enableWritesTheFilesAndAnswersTheCommand() throws Exception {
		String out = run("join Steve", "Steve /earlyhg");
		assertTrue(new File(dir, "plugins/EarlyHG/language.yml").isFile());
		assertTrue(new File(dir, "plugins/EarlyHG/teleport.yml").isFile());
		has(out, "§a------------[EarlyHG]-----------", "[Steve] §cThe EarlyHG lobby is not set.",
				"§c------------[EarlyHG]------------");
	}

	@Test
	void setlobbyAndSetleaveStoreThePositionForAdminsOnly() throws Exception {
		// Stops before moving Steve back, so he is still at 20 64 20; Alex, never made op, then
		// tries setlobby.
		String out = run(SETUP[0], SETUP[1], SETUP[2], SETUP[3], SETUP[4], SETUP[5], SETUP[6], "Alex /earlyhg setlobby");
		has(out, "[Steve] §aThe EarlyHG lobby is set.", "[Steve] §aThe EarlyHG leave point is set.",
				"[Alex] §cYou do not have permission to do that.");
		YamlConfiguration teleport = YamlConfiguration.loadConfiguration(new File(dir, "plugins/EarlyHG/teleport.yml"));
		assertEquals("world", teleport.getString("lobby.world"));
		assertEquals(3.7, teleport.getDouble("lobby.x"));
		assertEquals(-8.2, teleport.getDouble("lobby.z"));
		assertEquals(45, teleport.getLong("lobby.Yaw"));
		assertEquals(20, teleport.getDouble("leave.x"));
	}

	@Test
	void joinGivesTheKitAtTheLobbyAfter60Ticks() throws Exception {
		String out = run(SETUP);
		// Steve's hit leaves Alex at 15 health and the hunger line takes food from 20 to 16; after
		// 59 of the 60 ticks these are unchanged and no slot lines for Alex are printed, so the
		// kit has not come yet.
		out = run("Steve hit Alex 5", "Alex hunger 4", "Alex /earlyhg", "wait 59", "Alex status");
		has(out, "[Alex] §aYou will join the EarlyHG in 3 seconds.", "Alex: health 15.0, food 16");
		assertFalse(out.contains("Alex slot"));
		// The extra wait ends both delays; Alex's status must then show full health and food and
		// the yaw and pitch given to setlobby.
		out = run("Steve /earlyhg", "wait 60", "Alex status");
		has(out, "[Alex] §aAlex joined the EarlyHG.", "[Alex] §aSteve joined the EarlyHG.",
				"Alex: health 20.0, food 20, SURVIVAL, world 3.7 70.0 -8.2 yaw 45.0 pitch 10.0",
				"Alex slot 0: WOOD_SWORD x1", "Alex slot 1: WORKBENCH x1", "Alex slot 2: BOWL x64",
				"Alex slot 3: RED_MUSHROOM x64", "Alex slot 4: BROWN_MUSHROOM x64", "Alex slot 35: MUSHROOM_SOUP x1");
	}

	@Test
	void joinRefusesTheConsoleNoLeavePointItemsAndMembers() throws Exception {
		// "earlyhg" alone matches no player name, so it goes to the console sender; Steve then
		// asks with a lobby set but no leave point.
		String out = run("earlyhg", "join Steve", "op Steve", "Steve /earlyhg setlobby", "Steve /earlyhg");
		has(out, "§cOnly players can use this command.", "[Steve] §cThe EarlyHG leave point is not set.");
		out = arena("join Bob", "Bob give BOWL", "Bob /earlyhg", "Alex /earlyhg", "wait 60");
		has(out, "[Bob] §cEmpty your inventory before joining the EarlyHG.");
		// Alex is already a member, so his second /earlyhg must bring no second join notice.
		assertEquals(1, count(out, "[Alex] §aYou will join"));
		assertEquals(1, count(out, "[Alex] §aAlex joined the EarlyHG."));
	}

	@Test
	void aSecondJoinOrAQuitInTheDelayLeavesNoOneInTheArena() throws Exception {
		String out = run(SETUP);
		// Alex asks twice within the delay and Bob quits within his; after leaving, Alex's /spawn
		// reaches the server again. The Bob of the second join line is a new player whose request
		// gets a notice but no join, as no wait follows.
		out = run("Alex /earlyhg", "Alex /earlyhg", "join Bob", "Bob /earlyhg", "Bob quit", "wait 60",
				"Alex /earlyhg leave", "wait 60", "Alex /spawn", "join Bob", "Bob /earlyhg");
		assertEquals(1, count(out, "[Alex] §aAlex joined the EarlyHG."));
		has(out, "[Alex] Unknown command: spawn");
		assertEquals(2, count(out, "[Bob] §aYou will join"));
		assertFalse(out.contains("Bob joined"), out);
	}

	@Test
	void leaveSendsAMemberToTheLeavePointAfter60Ticks() throws Exception {
		// After 59 ticks Alex is still a member; the 60th tick moves him to the leave point, and a
		// later leave must be refused.
		String out = arena("Steve /earlyhg", "wait 60", "Alex /earlyhg leave", "wait 59",
				"Alex status", "wait 1", "Alex status", "Alex /earlyhg leave");
		has(out, "[Alex] §aYou will leave the EarlyHG in 3 seconds. Do not move!", "[Steve] §cAlex left the EarlyHG.",
				"Alex: health 20.0, food 20, SURVIVAL, world 20.0 64.0 20.0", "[Alex] §cYou are not in the EarlyHG.");
		// Only the status taken before the 60th tick shows the sword, so leaving takes the kit
		// away.
		assertEquals(1, count(out, "Alex slot 0: WOOD_SWORD"));
		assertEquals(0, count(out, "[Alex] §cAlex left"));
	}

	@Test
	void leaveIsCancelledByMovingIntoAnotherBlockColumnOnly() throws Exception {
		// From 3.7, -8.2 to 3.1, -8.9 the block column stays x 3, z -9 though y rises, so the
		// leave goes ahead; the later move to 4.1 puts x in block 4 and cancels Alex's leave,
		// while Steve's still completes.
		String out = arena("Alex /earlyhg leave", "Alex move 3.1 72 -8.9", "wait 60", "Alex status");
		has(out, "world 20.0 64.0 20.0");
		out = run("Alex /earlyhg", "Steve /earlyhg", "wait 60", "Alex /earlyhg leave", "Steve /earlyhg leave",
				"Alex move 4.1 70 -8.2", "wait 60", "Alex status", "Steve status");
		has(out, "[Alex] §cYou moved, so the teleport was cancelled.", "world 4.1 70.0 -8.2",
				"Steve: health 20.0, food 20, SURVIVAL, world 20.0 64.0 20.0");
		// The one sword line is Alex's last status; his status after the first leave and Steve's
		// after leaving show none.
		assertEquals(1, count(out, "Alex slot 0: WOOD_SWORD"));
	}

	@Test
	void helpReloadAndOtherSubcommands() throws Exception {
		String out = run("join Steve", "op Steve", "join Alex", "Steve /earlyhg help", "Alex /earlyhg help",
				"Steve /earlyhg foo");
		has(out, "[Steve] §b/§3earlyhg leave §b-§3 To leave the EarlyHG", "[Alex] §cYou do not have permission",
				"[Steve] §cUsage: /earlyhg");
		File plugin = new File(dir, "plugins/EarlyHG");
		// This write replaces teleport.yml, putting the lobby at 1 2 3, while the language.yml
		// write appends a Reload entry; after Steve's reload the new message prints and Alex joins
		// at 1 2 3.
		Files.write(new File(plugin, "teleport.yml").toPath(), "lobby: {world: world, x: 1, y: 2, z: 3}\nleave: {x: 0}\n".getBytes());
		Files.write(new File(plugin, "language.yml").toPath(), "Reload: '&aRead again'\n".getBytes(StandardCharsets.UTF_8),
				java.nio.file.StandardOpenOption.APPEND);
		out = run("Alex /earlyhg reload", "Steve /earlyhg reload", "Alex /earlyhg", "wait 60", "Alex status");
		has(out, "[Steve] §aRead again", "Alex: health 20.0, food 20, SURVIVAL, world 1.0 2.0 3.0");
	}

	@Test
	void arenaRulesHoldForMembersOnly() throws Exception {
		// Alex's /spawn, hunger, place and break make the four cancellations; Steve's actions and
		// Alex's hits go through, and two hits leaving durability 1 rather than 2 show the sword's
		// wear held back.
		String out = arena("Alex /spawn", "Steve /spawn", "Alex hunger 5", "Alex place WORKBENCH", "Alex break WORKBENCH",
				"Steve place WORKBENCH", "Alex hit Steve", "Alex hit Steve", "Alex slot 1", "Alex rightclick", "Alex status");
		has(out, "[Alex] §cCommands are blocked in the EarlyHG.", "[Alex] §cType /earlyhg leave to leave it.",
				"[Steve] Unknown command: spawn", "Alex: health 20.0, food 20", "open Crafting",
				"Alex slot 0: WOOD_SWORD x1 durability 1");
		assertEquals(4, count(out, "(cancelled)"));
	}

	@Test
	void soupHealsSevenUpTo20AndFeedsAtFullHealth() throws Exception {
		// Steve's hit leaves Alex at 10; the soups in slots 5 and 6 bring him to 17, then 20, each
		// turning into a bowl with one cancelled click, while the one in slot 7 stays because
		// health and food are full.
		String out = arena("Steve hit Alex 10", "Alex slot 5", "Alex rightclick", "Alex slot 6", "Alex rightclick",
				"Alex slot 7", "Alex rightclick", "Alex status");
		has(out, "Alex: health 20.0", "Alex slot 5: BOWL x1", "Alex slot 6: BOWL x1", "Alex slot 7: MUSHROOM_SOUP x1");
		assertEquals(2, count(out, "(cancelled)"));
		// Hunger is frozen in the arena, so the feed branch is reached with the food lowered by hand.
		Player alex = new Player("Alex", new Location(null, 0, 0, 0, 0, 0), System.out);
		alex.setFoodLevel(10);
		for (int food : new int[] { 17, 20 }) {
			// A fresh soup each round, since the last one became a bowl.
			alex.setItemInHand(new ItemStack(Material.MUSHROOM_SOUP));
			server.getPluginManager().callEvent(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR, null));
			assertEquals(food, alex.getFoodLevel());
			assertEquals(Material.BOWL, alex.getItemInHand().getType());
		}
	}

	@Test
	void membersKeepSwordsAndTheWorkbenchAndPickUpOnlySoup() throws Exception {
		// Bowls and soups drop freely and a picked-up bowl is refused, so the picked-up soup fills
		// freed slot 2 and the given swords fill 5, 6 and 7; dropping those, the workbench and the
		// wooden sword gives five more cancellations, while Steve, not a member, drops his sword.
		String out = arena("Alex slot 2", "Alex drop", "Alex slot 5", "Alex drop", "Alex slot 6", "Alex drop",
				"Alex slot 7", "Alex drop", "Alex pickup BOWL", "Alex pickup MUSHROOM_SOUP", "Alex give STONE_SWORD",
				"Alex give IRON_SWORD", "Alex give DIAMOND_SWORD", "Alex drop", "Alex slot 6", "Alex drop", "Alex slot 5",
				"Alex drop", "Alex slot 1", "Alex drop", "Alex slot 0", "Alex drop", "Steve give WOOD_SWORD", "Steve drop",
				"Alex status", "Steve status");
		assertEquals(6, count(out, "(cancelled)"));
		has(out, "Alex slot 0: WOOD_SWORD", "Alex slot 1: WORKBENCH", "Alex slot 2: MUSHROOM_SOUP",
				"Alex slot 5: STONE_SWORD", "Alex slot 6: IRON_SWORD", "Alex slot 7: DIAMOND_SWORD");
		assertFalse(out.contains("Steve slot 0"));
	}

	@Test
	void quitKickAndDeathTakeMembersOut() throws Exception {
		// Alex is still a member when Bob quits, so he gets Bob's notice too; after dying, Steve's
		// /spawn reaches the server, so death ends membership.
		String out = arena("join Bob", "Bob /earlyhg", "Steve /earlyhg", "wait 60", "Bob quit", "kick Alex", "Steve die",
				"Steve /spawn");
		has(out, "[Steve] §cBob left the EarlyHG.", "[Alex] §cBob left the EarlyHG.", "[Steve] §cAlex left the EarlyHG.",
				"[Steve] §cSteve died in the EarlyHG.", "[Steve] Unknown command: spawn");
	}

	@Test
	void everyFifthKillUpgradesTheHeldSwordOneTier() throws Exception {
		List<String> lines = new ArrayList<>(Arrays.asList("Steve /earlyhg", "wait 60"));
		// 4 kills with the sword, the 5th with a bowl in hand: the bowl stays and the count starts again.
		for (int kill = 1; kill <= 30; kill++) {
			// Kill 5 is made holding the bowl of slot 2, so it brings no upgrade and the next
			// comes at kill 10, then every five kills up to the diamond sword, which kill 30
			// leaves as it is; Alex respawns and rejoins each time so every kill is inside the
			// arena.
			lines.addAll(Arrays.asList("Steve slot " + (kill == 5 ? 2 : 0), "Steve kill Alex", "Alex respawn",
					"Alex /earlyhg", "wait 60"));
			// Status after kills 4 and 5 of each group of five shows the sword just before and
			// just after a possible upgrade.
			if (kill % 5 == 4 || kill % 5 == 0) {
				lines.add("Steve status");
			}
		}
		String out = arena(lines.toArray(new String[0]));
		List<String> held = new ArrayList<>();
		for (String line : out.split("\\n")) {
			if (line.startsWith("Steve slot 0:") || line.startsWith("Steve slot 2:")) {
				// In "Steve slot 0: WOOD_SWORD x1 …" the fourth word is the material.
				held.add(line.split(" ")[3]);
			}
		}
		assertEquals(Arrays.asList("WOOD_SWORD", "BOWL", "WOOD_SWORD", "BOWL", "WOOD_SWORD", "BOWL", "STONE_SWORD", "BOWL",
				"STONE_SWORD", "BOWL", "IRON_SWORD", "BOWL", "IRON_SWORD", "BOWL", "GOLD_SWORD", "BOWL", "GOLD_SWORD", "BOWL",
				"DIAMOND_SWORD", "BOWL", "DIAMOND_SWORD", "BOWL", "DIAMOND_SWORD", "BOWL"), held);
	}
}
