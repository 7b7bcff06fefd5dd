// Stand-in for the game server, not the real API: loads the plug-ins and plays the console's lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager(this);
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, CraftPlayer> players = new HashMap<>();
	private final List<ShapedRecipe> recipes = new ArrayList<>();
	private final CommandSender console = message -> tell("CONSOLE", message);

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			try {
				server.loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
			} catch (Exception e) {
				server.print("Could not load " + jar + ": " + e);
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			server.console(line);
		}
	}

	/** Loads the plug-in whose plugin.yml the class loader holds, as for a jar in plugins/. */
	public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.main, true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.name), loader);
		pluginManager.plugins.put(description.name, plugin);
		print("Enabling " + description.name + " v" + description.getVersion());
		plugin.onEnable();
		return plugin;
	}

	/** One console line: "/command args", or "player /command args", "player move x y z [world]", ... */
	public void console(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].equals("/op") && words.length == 2) {
				player(words[1]).op = true;
				print(words[1] + " is now op");
			} else if (words[0].equals("/deny") && words.length == 3) {
				player(words[1]).denied.add(words[2]);
				print(words[1] + " no longer has " + words[2]);
			} else if (words[0].startsWith("/")) {
				dispatch(console, words, 0);
			} else if (!words[0].isEmpty()) {
				play(player(words[0]), words);
			}
		} catch (Exception e) {
			print("Error on \"" + line + "\": " + e);
		}
	}

	private void play(CraftPlayer p, String[] words) {
		String action = words.length > 1 ? words[1] : "";
		if (action.startsWith("/")) {
			dispatch(p, words, 1);
		} else if (action.equals("move")) {
			World world = words.length > 5 ? getWorld(words[5]) : p.getWorld();
			p.location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			pluginManager.callEvent(new PlayerMoveEvent(p));
		} else if (action.equals("break") || action.equals("place")) {
			Block block = new Block(p.getWorld(), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
			Event event = action.equals("break") ? new BlockBreakEvent(block, p) : new BlockPlaceEvent(block, p);
			pluginManager.callEvent(event);
			print(p.getName() + (event.isCancelled() ? " was stopped: " + action + " cancelled at " : action.equals("break") ? " broke the block at " : " placed a block at ") + block);
		} else if (action.equals("craft")) {
			if (!p.workbench) {
				print(p.getName() + " has no workbench open");
				return;
			}
			Material[] grid = new Material[9];
			for (int i = 0; i < 9; i++) {
				String name = words[2 + i / 3].split(",")[i % 3];
				grid[i] = name.equals("-") ? null : Material.valueOf(name.toUpperCase());
			}
			for (ShapedRecipe recipe : recipes) {
				if (recipe.matches(grid)) {
					p.hand = recipe.getResult();
					print(p.getName() + " crafted " + p.hand);
					return;
				}
			}
			print("No recipe matches");
		} else if (action.equals("use")) {
			pluginManager.callEvent(new PlayerInteractEvent(p, p.hand));
		} else {
			print("Unknown line; see the README for the console's syntax");
		}
	}

	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		for (JavaPlugin plugin : pluginManager.plugins.values()) {
			if (plugin.getDescription().commands.containsKey(label.toLowerCase())) {
				plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, at + 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: /" + label);
	}

	private CraftPlayer player(String name) {
		CraftPlayer p = players.get(name.toLowerCase());
		if (p == null) {
			p = new CraftPlayer(this, name, new Location(getWorld("world"), 0, 64, 0));
			players.put(name.toLowerCase(), p);
			print(name + " joined the game");
		}
		return p;
	}

	/**
	 * Here an op holds every node. In Bukkit, an op is denied a node whose declared default is
	 * false or not op, while a non-op gets a not op node, as here.
	 */
	public boolean hasPermission(boolean op, String node) {
		if (op) {
			return true;
		}
		for (JavaPlugin plugin : pluginManager.plugins.values()) {
			String value = plugin.getDescription().permissionDefault(node);
			if (value != null) {
				return value.equals("true") || value.equals("not op");
			}
		}
		return false;
	}

	/** Prints a line on the console, colour codes stripped. */
	public void print(String text) {
		out.println(text.replaceAll("\u00A7.", ""));
	}

	public void tell(String name, String message) {
		print("[" + name + "] " + message);
	}

	/**
	 * Only an exact name, in any case, is found here; CraftBukkit also falls back to an online
	 * player whose name starts with the given text.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/**
	 * A name not seen before makes a new world here, so this never gives null; Bukkit's getWorld
	 * gives null for a name with no loaded world.
	 */
	public World getWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void addRecipe(ShapedRecipe recipe) {
		recipes.add(recipe);
	}
}
