// Stand-in for the game server, not the real API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	public final String name, main;
	public final Map<String, Object> commands;
	private final String version;
	private final Map<String, Object> permissions;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		Map<String, Object> yml = new Yaml().load(in);
		name = String.valueOf(yml.get("name"));
		main = String.valueOf(yml.get("main"));
		version = String.valueOf(yml.get("version"));
		commands = (Map<String, Object>) yml.getOrDefault("commands", Collections.emptyMap());
		permissions = (Map<String, Object>) yml.getOrDefault("permissions", Collections.emptyMap());
	}

	public String getVersion() {
		return version;
	}

	/** The permission's default (true, op, not op, false), or null where it isn't declared. */
	@SuppressWarnings("unchecked")
	public String permissionDefault(String node) {
		Object permission = permissions.get(node);
		return permission == null ? null : String.valueOf(((Map<String, Object>) permission).getOrDefault("default", "op"));
	}
}
