// Stand-in for the Bukkit 1.7 API, which no registry serves: only what the plug-ins call.
package org.bukkit.inventory;

/** The 36 slots a player carries; slots 0 to 8 are the hotbar. */
public class PlayerInventory extends Inventory {
	/** Set by the stand-in server's slot line. */
	public int heldItemSlot;

	public PlayerInventory() {
		super("Inventory", 36);
	}

	public int getHeldItemSlot() {
		return heldItemSlot;
	}
}
