/*
 * Builds a chat message as a Gson JsonObject: the constructor sets its text, each setter adds a
 * hover or click event made by event() and returns the builder for chaining, and calling a setter
 * again replaces the earlier event. sendMessage parses the JSON into a server chat component and
 * sends it as a chat packet over the player's connection, so the Player must be a CraftPlayer.
 */
package pl.renvaro;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

import com.google.gson.JsonObject;

public class TextBuilder {

	public enum HoverEventType {
		SHOW_TEXT
	}

	public enum ClickEventType {
		OPEN_URL
	}

	private final JsonObject json = new JsonObject();

	public TextBuilder(String text) {
		json.addProperty("text", text);
	}

	public TextBuilder setHoverEvent(HoverEventType type, String value) {
		json.add("hoverEvent", event(type.name(), value));
		return this;
	}

	public TextBuilder setClickEvent(ClickEventType type, String value) {
		json.add("clickEvent", event(type.name(), value));
		return this;
	}

	private JsonObject event(String action, String value) {
		JsonObject event = new JsonObject();
		event.addProperty("action", action.toLowerCase());
		event.addProperty("value", value);
		return event;
	}

	public void sendMessage(Player p) {
		IChatBaseComponent msg = IChatBaseComponent.ChatSerializer.a(json.toString());
		PacketPlayOutChat chat = new PacketPlayOutChat(msg, (byte) 1);
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(chat);
	}
}
