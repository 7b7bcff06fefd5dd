// Stand-in for the game server, not the real API: a block at a place in a world.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;

public class Block {

	private final Location location;

	public Block(World world, int x, int y, int z) {
		location = new Location(world, x, y, z);
	}

	public Chunk getChunk() {
		return location.getChunk();
	}

	@Override
	public String toString() {
		return location.toString();
	}
}
