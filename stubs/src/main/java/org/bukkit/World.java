// Stand-in for the Bukkit 1.7 API, which no registry serves: only what the plug-ins call.
package org.bukkit;

public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
