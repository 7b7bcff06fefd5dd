// Stand-in for the game server, not the real API: a world, made at first mention by name.
package org.bukkit;

public class World {

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Chunk getChunkAt(Location location) {
		return new Chunk(this, Math.floorDiv((int) Math.floor(location.getX()), 16), Math.floorDiv((int) Math.floor(location.getZ()), 16));
	}
}
