/*
 * Runs the EnchantTableLevel plug-in in a Server built anew for every run call on the test's
 * temporary folder, drives it with console lines and checks the printed output. Players,
 * permissions and open menus therefore start empty in each call, while files under plugins/ carry
 * over within a test. The last server is kept so a test can raise an event on its PluginManager
 * after the script ends.
 */
package me.telvetro.br.EnchantTableLevel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** EnchantTableLevel loaded from its classes by the stand-in server, driven by console lines. */
class EnchantTableLevelTest {
	/**
	 * Title that status prints once the tier menu is open.
	 */
	static final String MENU = "open §5Enchanting tiers";

	@TempDir
	File dir;
	Server server;

	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The loop over tiers relies on this: each pass starts with a Steve holding only that
		// pass's permissions.
		server = new Server(dir, new PrintStream(out, true, "UTF-8"));
		server.load(new File("target/classes"));
		server.console(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString("UTF-8");
	}

	static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part), part + " not in:\n" + out);
		}
	}

	@Test
	void enableWritesTheLanguageFileAndAnswersPlacing() throws Exception {
		String out = run("join Steve", "Steve place ENCHANTMENT_TABLE");
		assertTrue(new File(dir, "plugins/EnchantTableLevel/language.yml").isFile());
		// "(cancelled)" straight after the message shows the placement itself was cancelled.
		has(out, "§a-------[EnchantTableLevel]-------",
				"[Steve] §cYou do not have permission to place enchantment tables.\n(cancelled)",
				"§c-------[EnchantTableLevel]-------");
	}

	@Test
	void placingATableNeedsThePlacePermission() throws Exception {
		String out = run("join Steve", "perm Steve EnchantTableLevel.place", "Steve place ENCHANTMENT_TABLE",
				"join Alex", "Alex place WORKBENCH");
		assertFalse(out.contains("(cancelled)"), out);
	}

	@Test
	void rightClickingATableOpensTheMenuOfFiveBooks() throws Exception {
		// Without EnchantTableLevel.use the click is cancelled and status shows nothing open; with
		// it the five books sit in the even slots.
		String out = run("join Steve", "Steve rightclick ENCHANTMENT_TABLE", "Steve status",
				"perm Steve EnchantTableLevel.use", "Steve rightclick ENCHANTMENT_TABLE", "Steve status");
		has(out, "[Steve] §cYou do not have permission to use enchantment tables.\n(cancelled)\nSteve: ", "open nothing",
				MENU, "open slot 0: BOOK x1 durability 0 §aTier 1", "open slot 2: BOOK x1 durability 0 §aTier 2",
				"open slot 4: BOOK x1 durability 0 §eTier 3", "open slot 6: BOOK x1 durability 0 §6Tier 4",
				"open slot 8: BOOK x1 durability 0 §cTier 5");
	}

	@Test
	void clickingABookOpensATableAtItsTierWithItsPermission() throws Exception {
		String out = run("join Steve", "perm Steve EnchantTableLevel.use", "Steve rightclick ENCHANTMENT_TABLE",
				"Steve click 4", "Steve status", "perm Steve EnchantTableLevel.use.3", "Steve rightclick ENCHANTMENT_TABLE",
				"Steve click 4", "Steve status");
		// Slot 4 holds the tier 3 book; it opens the table only once use.3 is granted.
		has(out, "[Steve] §cYou do not have permission to use this tier.", "open nothing", "open Enchant");
	}

	@Test
	void eachBookGivesItsOwnTiersCostsAndNeedsItsOwnPermission() throws Exception {
		String[] costs = { "1 3 6", "7 9 12", "13 15 18", "19 22 24", "25 27 30" };
		for (int tier = 1; tier <= 5; tier++) {
			// Book slots go 0, 2, 4, 6, 8 for tiers 1 to 5; (slot + 2) % 10 is the next book,
			// wrapping from tier 5 to tier 1, which Steve lacks, so each pass first sees a
			// refusal. For tier 3 the clicks are 6, refused, then 4, after which the offer must be
			// 13 15 18.
			int slot = 2 * (tier - 1);
			String out = run("join Steve", "perm Steve EnchantTableLevel.use", "perm Steve EnchantTableLevel.use." + tier,
					"Steve rightclick ENCHANTMENT_TABLE", "Steve click " + (slot + 2) % 10, "Steve rightclick ENCHANTMENT_TABLE",
					"Steve click " + slot, "Steve enchant");
			has(out, "[Steve] §cYou do not have permission to use this tier.", "Steve is offered " + costs[tier - 1] + " levels");
		}
	}

	@Test
	void otherClicksAndOtherBlocksChooseNothing() throws Exception {
		// Steve is op, yet right-clicking air or a workbench opens nothing, clicking a book in his
		// own inventory opens no table, and menu slot 1 lies between books.
		String out = run("join Steve", "op Steve", "Steve rightclick", "Steve rightclick WORKBENCH", "Steve give BOOK",
				"Steve click 0", "Steve status", "Steve rightclick ENCHANTMENT_TABLE", "Steve click 1", "Steve status");
		has(out, "open nothing", "Steve slot 0: BOOK", MENU);
		assertFalse(out.contains("open Enchant\n"), out);
		// A player who chose no tier keeps the table's own costs.
		PrepareItemEnchantEvent event = new PrepareItemEnchantEvent(new Player("Alex", null, System.out), new int[] { 2, 4, 8 });
		server.getPluginManager().callEvent(event);
		assertArrayEquals(new int[] { 2, 4, 8 }, event.getExpLevelCostsOffered());
	}
}
