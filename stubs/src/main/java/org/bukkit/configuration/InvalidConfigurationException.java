// Stand-in for the Bukkit 1.7 API, which no registry serves: only what the plug-ins call.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}
