// Stand-in for the game server, not the real API: what the plug-in asks of a player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

	String getName();

	Location getLocation();

	World getWorld();

	boolean hasPermission(String node);

	void teleport(Location location);

	void openWorkbench(Location location, boolean force);
}
