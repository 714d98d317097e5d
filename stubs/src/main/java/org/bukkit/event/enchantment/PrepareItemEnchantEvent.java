// Stand-in for the Bukkit 1.7 API, which no registry serves: only what the plug-ins call.
package org.bukkit.event.enchantment;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PrepareItemEnchantEvent extends Event {
	private final Player enchanter;
	private final int[] expLevelCostsOffered;

	public PrepareItemEnchantEvent(Player enchanter, int[] expLevelCostsOffered) {
		this.enchanter = enchanter;
		this.expLevelCostsOffered = expLevelCostsOffered;
	}

	public Player getEnchanter() {
		return enchanter;
	}

	/** The three level costs; handlers may change them. */
	public int[] getExpLevelCostsOffered() {
		return expLevelCostsOffered;
	}
}
