// Stand-in for the Bukkit 1.7 API, which no registry serves: only what the plug-ins call.
package org.bukkit;

public enum Sound {
	ENDERMAN_TELEPORT, ANVIL_USE, ORB_PICKUP, LEVEL_UP
}
