// Stand-in for the game server, not the real API: a 16 x 16 column of a world.
package org.bukkit;

public class Chunk {

	private final String world;
	private final int x, z;

	public Chunk(World world, int x, int z) {
		this.world = world.getName();
		this.x = x;
		this.z = z;
	}

	@Override
	public String toString() {
		return "Chunk(" + world + "," + x + "," + z + ")";
	}
}
