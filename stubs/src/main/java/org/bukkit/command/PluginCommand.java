// Stand-in for the Bukkit 1.7 API, which no registry serves: only what the plug-ins call.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command that a plug-in's plugin.yml declares; its plug-in runs it until another executor is set. */
public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(Plugin owner, String usage) {
		this.executor = owner;
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** An executor returning false has the usage line of plugin.yml sent, where there is one. */
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean success = executor.onCommand(sender, this, label, args);
		if (!success && usage != null) {
			sender.sendMessage(usage);
		}
		return success;
	}
}
