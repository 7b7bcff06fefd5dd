// Stand-in for the game server, not the real API: a player has walked; the player stands at the new place.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerMoveEvent extends Event {

	public PlayerMoveEvent(Player player) {
		super(player);
	}
}
