// Stand-in for the Bukkit 1.7 API, which no registry serves: only what the plug-ins call.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor {
	File getDataFolder();

	void saveResource(String resourcePath, boolean replace);
}
