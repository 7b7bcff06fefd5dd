// Stand-in for the game server, not the real API: the enchantments the plug-in names.
package org.bukkit.enchantments;

public enum Enchantment {
	DURABILITY
}
