// Stand-in for the game server, not the real API: a chat component read from JSON.
package net.minecraft.server.v1_8_R3;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class IChatBaseComponent {

	private final JsonElement json;

	private IChatBaseComponent(JsonElement json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json.toString();
	}

	public static class ChatSerializer {

		/** Reads the JSON strictly: invalid JSON throws. */
		public static IChatBaseComponent a(String json) {
			try {
				return new IChatBaseComponent(new Gson().getAdapter(JsonElement.class).fromJson(json));
			} catch (IOException e) {
				throw new JsonParseException(e);
			}
		}
	}
}
