// Stand-in for the Bukkit 1.7 API, which no registry serves: only what the plug-ins call.
package org.bukkit.entity;

public interface HumanEntity extends Entity {
}
