// Stand-in for the game server, not the real API: a command that a plug-in's plugin.yml lists.
package org.bukkit.command;

public class Command {

	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getLabel() {
		return name;
	}
}
