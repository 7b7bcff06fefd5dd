// Stand-in for the game server, not the real API: the server's own player.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer implements Player {

	public final Server server;
	public Location location;
	public ItemStack hand;
	public boolean op, workbench;
	public final Set<String> denied = new HashSet<>();
	private final String name;
	private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));

	public CraftPlayer(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		server.tell(name, message);
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public boolean hasPermission(String node) {
		return !denied.contains(node) && server.hasPermission(op, node);
	}

	@Override
	public void teleport(Location location) {
		this.location = location;
		server.print(name + " was teleported to " + location);
	}

	/**
	 * Location and force are ignored and nothing is returned here, unlike Bukkit, whose
	 * openWorkbench returns the opened inventory view.
	 */
	@Override
	public void openWorkbench(Location location, boolean force) {
		workbench = true;
		server.print(name + " opened a workbench");
	}
}
