// Stand-in for the game server, not the real API: the item kinds the plug-in names.
package org.bukkit;

public enum Material {
	PAPER, STICK
}
