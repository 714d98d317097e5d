// Stand-in for the Bukkit 1.7 API, which no registry serves: only what the plug-ins call.
package org.bukkit.command;

public class CommandException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
