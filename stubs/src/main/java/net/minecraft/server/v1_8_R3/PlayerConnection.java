// Stand-in for the game server, not the real API: the line to a player's game; packets print on the console.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class PlayerConnection {

	private final CraftPlayer player;

	public PlayerConnection(CraftPlayer player) {
		this.player = player;
	}

	public void sendPacket(PacketPlayOutChat packet) {
		player.server.tell(player.getName(), (packet.type == 2 ? "(action bar) " : "(chat) ") + packet.component);
	}
}
