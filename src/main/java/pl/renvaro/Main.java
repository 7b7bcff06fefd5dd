/*
 * Runs a Bukkit plugin that lets players found kingdoms, invite and kick members, set a shared
 * home and claim chunks, keeping all lasting state in the plugin's config file. onEnable registers
 * the Events listener, prepares the config and adds a crafting recipe for an enchanted Claimer
 * stick; onCommand then dispatches each /kingdom subcommand on its first argument. Each player has
 * a top-level section holding kingdom and king (the string "true" or "false"). Each kingdom keeps
 * kingdoms.<name>.players as one string of names joined by " , ", plus an optional home, and
 * claims live under chunk.<chunk>.kingdom. Pending invitations sit only in the in-memory invited
 * map until accepted, and removeMembers clears member sections when a kingdom is dissolved.
 */
package pl.renvaro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; Bukkit creates one instance and calls onEnable, then onCommand for each
 * /kingdom use.
 */
public class Main extends JavaPlugin {

	/**
	 * Holds the enabled instance; null until onEnable has run.
	 */
	public static Main plugin;
	/**
	 * Maps an invited player's name to the kingdom they were invited to. A new invite replaces the
	 * old one and accept sets the value to null. Nothing here is saved, so pending invitations
	 * vanish when the server stops.
	 */
	public static HashMap<String, String> invited = new HashMap<>();

	public void onEnable() {
		plugin = this;

		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new Events(), this);

		// copyDefaults merges the bundled defaults into the loaded config, and saveDefaultConfig
		// writes config.yml only when no file exists yet.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();

		ItemStack stick = new ItemStack(Material.STICK, 1);
		// The unsafe variant skips the item-type check, so Unbreaking (DURABILITY) can sit on a
		// stick, which can't normally take it; this gives the stick the enchanted look.
		stick.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
		ItemMeta metastick = stick.getItemMeta();
		metastick.setDisplayName(ChatColor.translateAlternateColorCodes('&',
				"&e&lClaimer"));
		List<String> lore = new ArrayList<String>();
		lore.add("Right Click to claim chunk");
		metastick.setLore(lore);
		stick.setItemMeta(metastick);

		// The result is the fully built stick, so crafting yields it with its name, lore and
		// enchantment.
		ShapedRecipe claimer = new ShapedRecipe(stick);
		// Paper goes above, below, left and right of a single stick in the center; the spaces mean
		// the four corners must stay empty.
		claimer.shape(" % ", "%*%", " % ");
		claimer.setIngredient('*', Material.STICK);
		claimer.setIngredient('%', Material.PAPER);
		getServer().addRecipe(claimer);
	}

	// /kingdom create <kingdom name>
	// /kingdom user invite <kingdom name> <player name>
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Every branch reads or writes data keyed by the sender's player name, so console senders
		// are turned away first.
		if (!(sender instanceof Player)) {
			sender.sendMessage("Do this in game !");
			return true;
		}
		Player p = (Player) sender;
		// Any other command label falls through to the final return true without a message.
		if (cmd.getLabel().equalsIgnoreCase("kingdom")) {
			if (args.length > 0) {
				if (args[0].equals("reload")) {
					reloadConfig();
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							getConfig().getString("messages.message_reloaded")));
					return true;
				} else if (args[0].equals("sethome")) {
					// Without kingdom.sethome the command does nothing and sends no reply. sethome
					// and home check kingdom.* nodes, while create, remove and claim check
					// kingdoms.*.
					if (p.hasPermission("kingdom.sethome")) {
						if (getConfig().getString(p.getName() + ".kingdom") != null) {
							// Only the king may set the home; a plain member gets no reply.
							if (!getConfig()
									.getString(p.getName() + ".king")
									.equalsIgnoreCase("true")) {
								return true;
							}
							// Only x, y, z and the world name are stored. Teleporting home builds
							// a Location with yaw and pitch of 0, so the player faces the default
							// direction.
							Location loc = p.getLocation();
							String kingdom = getConfig().getString(
									p.getName() + ".kingdom");
							getConfig().set(
									"kingdoms." + kingdom + ".home.x",
									loc.getX());
							getConfig().set(
									"kingdoms." + kingdom + ".home.y",
									loc.getY());
							getConfig().set(
									"kingdoms." + kingdom + ".home.z",
									loc.getZ());
							getConfig().set(
									"kingdoms." + kingdom + ".home.world",
									loc.getWorld().getName());
							saveConfig();
							p.sendMessage(ChatColor.translateAlternateColorCodes(
											'&',
											getConfig()
													.getString("messages.message_kingdom_home_set")));

						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes(
											'&',
											getConfig()
													.getString("messages.message_kingdom_not_owned")));

						}
					}
					return true;
				} else if (args[0].equals("home")) {
					if (p.hasPermission("kingdom.home")) {
						// A player with no kingdom gets no reply.
						if (getConfig().getString(p.getName() + ".kingdom") == null) {
							return true;
						}
						String kingdom = getConfig().getString(
								p.getName() + ".kingdom");
						// getDouble returns 0.0 for a missing key, so the home counts as unset
						// only when all three coordinates read 0.0 and no world name is stored. A
						// home saved at exactly 0, 0, 0 still counts as set because its world name
						// is present.
						if ((getConfig().getDouble("kingdoms." + kingdom
								+ ".home.x") == 0.0)
								&& (getConfig().getDouble("kingdoms." + kingdom
										+ ".home.y") == 0.0)
								&& (getConfig().getDouble("kingdoms." + kingdom
										+ ".home.z") == 0.0)
								&& (getConfig().getString("kingdoms." + kingdom
										+ ".home.world") == null)) {
							p.sendMessage(ChatColor.translateAlternateColorCodes(
											'&',
											getConfig()
													.getString("messages.message_kingdom_home_not_set")));
						} else {
							double X = getConfig().getDouble(
									"kingdoms." + kingdom + ".home.x");
							double Y = getConfig().getDouble(
									"kingdoms." + kingdom + ".home.y");
							double Z = getConfig().getDouble(
									"kingdoms." + kingdom + ".home.z");
							// The world is looked up by its saved name at teleport time.
							World world = Bukkit
									.getServer()
									.getWorld(
											getConfig()
													.getString(
															"kingdoms."
																	+ kingdom
																	+ ".home.world"));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("messages.message_kingdom_home")));
							p.teleport(new Location(world, X, Y, Z));
						}
					}
					return true;
				} else if (args[0].equals("help")) {
					// With no page number page 1 is shown; the same lines repeat below for an
					// explicit 1.
					if (args.length == 1) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&7*--------------------------*"));
						// The version is read from the description of the plugin registered as
						// Kingdoms.
						p.sendMessage(ChatColor
								.translateAlternateColorCodes(
										'&',
										"&a"
												+ "plugin"
												+ " &l"
												+ "Kingdoms"
												+ "&7"
												+ " v"
												+ Bukkit.getServer()
														.getPluginManager()
														.getPlugin("Kingdoms")
														.getDescription()
														.getVersion()));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&7site(1/2) &l" + "User Commands:"));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&b" + "Reload Config " + "&a"
										+ "- /kingdom reload"));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&b" + "Create a kingdom " + "&a"
										+ "- /kingdom create <kingdom name>"));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&b" + "Remove a kingdom " + "&a"
										+ "- /kingdom remove <kingdom name>"));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&b" + "Claim a land " + "&a"
										+ "- /kingdom claim <kingdom name>"));
						p.sendMessage(ChatColor
								.translateAlternateColorCodes(
										'&',
										"&b"
												+ "Invite player to kingdom "
												+ "&a"
												+ "- /kingdom user invite <kingdom name> <player name>"));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&b" + "Accept a invitation " + "&a"
										+ "- /kingdom user accept"));
						p.sendMessage(ChatColor
								.translateAlternateColorCodes(
										'&',
										"&b" + "Kick player from kingdom "
												+ "&a"
												+ "- /kingdom user kick <playername>"));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&b" + "Leave the kingdom " + "&a"
										+ "- /kingdom user leave"));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&7*--------------------------*"));
					}
					// Page numbers are compared as strings, so anything other than 1 or 2 gets the
					// hint line.
					if (args.length >= 2) {
						if (args[1].equalsIgnoreCase("1")) {
							p.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', "&7*--------------------------*"));
							p.sendMessage(ChatColor
									.translateAlternateColorCodes(
											'&',
											"&a"
													+ "plugin"
													+ " &l"
													+ "Kingdoms" + "&7"
													+ " v"
													+ Bukkit.getServer()
															.getPluginManager()
															.getPlugin(
																	"Kingdoms")
															.getDescription()
															.getVersion()));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&7site(1/2) &l" + "User Commands:"));
							p.sendMessage(ChatColor
									.translateAlternateColorCodes('&', "&b"
											+ "Reload Config " + "&a"
											+ "- /kingdom reload"));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&b" + "Create a kingdom " + "&a"
											+ "- /kingdom create <kingdom name>"));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&b" + "Remove a kingdom " + "&a"
											+ "- /kingdom remove <kingdom name>"));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&b" + "Claim a land " + "&a"
											+ "- /kingdom claim <kingdom name>"));
							p.sendMessage(ChatColor
									.translateAlternateColorCodes(
											'&',
											"&b"
													+ "Invite player to kingdom "
													+ "&a"
													+ "- /kingdom user invite <kingdom name> <player name>"));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&b" + "Accept a invitation " + "&a"
											+ "- /kingdom user accept"));
							p.sendMessage(ChatColor
									.translateAlternateColorCodes(
											'&',
											"&b"
													+ "Kick player from kingdom "
													+ "&a"
													+ "- /kingdom user kick <playername>"));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&b" + "Leave the kingdom " + "&a"
											+ "- /kingdom user leave"));
							p.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', "&7*--------------------------*"));
						} else if (args[1].equalsIgnoreCase("2")) {
							p.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', "&7*--------------------------*"));
							p.sendMessage(ChatColor
									.translateAlternateColorCodes(
											'&',
											"&a"
													+ "plugin"
													+ " &l"
													+ "Kingdoms" + "&7"
													+ " v"
													+ Bukkit.getServer()
															.getPluginManager()
															.getPlugin(
																	"Kingdoms")
															.getDescription()
															.getVersion()));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&7site(2/2) &l"));
							// The line carries hover text and a click action that opens a web
							// page; sendMessage below delivers it to the player.
							TextBuilder builder = new TextBuilder(
									ChatColor.GOLD
											+ "If You find any bug please report here. CLICK ME!")
									.setHoverEvent(TextBuilder.HoverEventType.SHOW_TEXT,
											ChatColor.AQUA + "Bukkit")
									.setClickEvent(TextBuilder.ClickEventType.OPEN_URL,
											"https://bukkit.org/");
							builder.sendMessage(p);
							p.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', "&7*--------------------------*"));
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', "&4&lTry /kingdom help <1 or 2>"));
						}
					}
					return true;
				} else if (args[0].equals("create")) {
					// The kingdoms.create node must be held.
					if (p.hasPermission("kingdoms.create")) {
						if (args.length > 1) {
							// A kingdom exists exactly when its players string is set; remove,
							// claim, invite and accept use the same test.
							if (getConfig().getString("kingdoms." + args[1] + ".players") != null) {
								p.sendMessage(ChatColor.translateAlternateColorCodes(
										'&',
										getConfig()
												.getString("messages.message_kingdom_exists")));
							} else if (getConfig().getString(p.getName()) == null) {
								// The founder becomes the sole member and king, e.g. Alex creating
								// North gives kingdoms.North.players = "Alex", Alex.kingdom =
								// North, Alex.king = "true".
								getConfig().set(
										"kingdoms." + args[1] + ".players",
										p.getName());
								getConfig().set(p.getName() + ".kingdom",
										args[1]);
								getConfig().set(p.getName() + ".king", "true");
								saveConfig();
								p.sendMessage(ChatColor.translateAlternateColorCodes(
										'&',
										getConfig()
												.getString("messages.message_kingdom_create")));
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes(
										'&',
										getConfig()
												.getString("messages.message_kingdom_owned")));
							}
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes(
									'&',
									getConfig().getString("messages.message_wrong_syntax")));
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes(
								'&',
								getConfig().getString(
										"messages.message_no_permissions")));
					}
					return true;
				} else if (args[0].equals("remove")) {
					if (p.hasPermission("kingdoms.remove")) {
						if (args.length > 1) {
							// The typed name must match the player's own kingdom, ignoring case; a
							// player who is not the king gets no reply.
							if (getConfig().getString(p.getName() + ".kingdom") != null
									&& getConfig().getString(p.getName() + ".kingdom").equalsIgnoreCase(args[1])) {
								if (getConfig().getString("kingdoms." + args[1] + ".players") != null) {
									if (getConfig().getString(p.getName() + ".king").equalsIgnoreCase("true")) {
										// removeMembers reads the players string, so it has to run
										// before the kingdom section is deleted two steps later.
										// The founder is listed there, so the king's own entry is
										// usually cleared by it as well.
										removeMembers(args[1]);
										getConfig().set(p.getName(), null);
										getConfig().set("kingdoms." + args[1], null);
										saveConfig();
										p.sendMessage(ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("messages.message_kingdom_remove_succes")));
									}
								} else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString(
															"messages.message_kingdom_not_exists")));
								}
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										getConfig().getString(
														"messages.message_kingdom_not_exists")));
							}
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									getConfig().getString(
													"messages.message_wrong_syntax")));
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								getConfig().getString(
												"messages.message_no_permissions")));
					}
					return true;
				} else if (args[0].equals("claim")) {
					if (p.hasPermission("kingdoms.claim")) {
						if (args.length > 1) {
							// The chunk's String.valueOf form becomes part of the config path
							// under chunk.
							String chunk = String.valueOf(p.getWorld()
									.getChunkAt(p.getLocation()));
							// Any member may claim, not only the king, but the typed kingdom name
							// must match the player's recorded one exactly.
							if (getConfig().getString(
									"kingdoms." + args[1] + ".players") != null
									&& args[1].equals(getConfig().getString(p.getName() + ".kingdom"))) {
								World w = p.getWorld();
								// Claims are allowed only in the world whose name is stored under
								// KingdomsWorld.
								if (getConfig().getString("KingdomsWorld")
										.equals(w.getName())) {
									// The first claim wins: a chunk already claimed, even by the
									// same kingdom, is refused.
									if (getConfig().getString("chunk." + chunk + ".kingdom") == null) {
										getConfig().set("chunk." + chunk + ".kingdom", args[1]);
										saveConfig();
										p.sendMessage(ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("messages.message_kingdom_claim")));
									} else {
										p.sendMessage(ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("messages.message_kingdom_claimed")));
									}
								} else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&',
													getConfig().getString("messages.message_kingdom_cant_claim_world")));
								}
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										getConfig().getString("messages.message_kingdom_not_exists")));
							}
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									getConfig().getString("messages.message_missing_name")));
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								getConfig().getString("messages.message_no_permissions")));
					}
					return true;
				} else if (args[0].equals("user")) {
					if (args.length > 1) {
						if (args[1].equals("invite")) {
							// Expected form is invite <kingdom> <player>; a missing part gets the
							// syntax message.
							if (args.length > 2 && args[2] != null) {
								if (args.length > 3 && args[3] != null) {
									if (getConfig().getString("kingdoms." + args[2] + ".players") != null) {
										// Only the king of the named kingdom may invite.
										if (getConfig().getString(p.getName() + ".kingdom") != null
												&& getConfig().getString(p.getName() + ".kingdom").equals(args[2])
												&& getConfig().getString(p.getName() + ".king").equalsIgnoreCase("true")) {
											// Bukkit.getPlayer resolves an online player by name,
											// so an offline target gets the not-online message.
											Player target = Bukkit.getPlayer(args[3]);
											if (target != null) {
												// The target must belong to no kingdom. On success
												// only the target gets a message; the inviter gets
												// none.
												if (getConfig().getString(target.getName() + ".kingdom") == null) {
													String s = getConfig().getString("messages.message_kingdom_invitation");
													s = s.replace("%kingdom%", args[2]);
													target.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
													// Stored under the target's name, which accept later
													// looks up by the accepting player's name.
													invited.put(target.getName(), args[2]);
												} else {
													String s = getConfig().getString("messages.message_kingdom_invited_has_kingdom");
													s = s.replace("%name%", args[3]);
													p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
												}
											} else {
												String s = getConfig().getString("messages.message_kingdom_invited_not_online");
												s = s.replace("%name%", args[3]);
												p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
											}
										} else {
											p.sendMessage(ChatColor.translateAlternateColorCodes('&',
													getConfig().getString("messages.message_kingdom_player_not_king")));
										}
									} else {
										p.sendMessage(ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("messages.message_wrong_syntax")));
									}
								} else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString(
															"messages.message_wrong_syntax")));
								}
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										getConfig().getString(
														"messages.message_wrong_syntax")));
							}
						} else if (args[1].equals("kick")) {
							// The kicker must be king, and the target must have an entry recording
							// the same kingdom. If any check fails, nothing is sent.
							if (args.length > 2 && getConfig().getString(p.getName() + ".kingdom") != null
									&& getConfig().getString(p.getName() + ".king").equalsIgnoreCase("true")
									&& getConfig().getString(args[2]) != null
									&& getConfig().getString(p.getName() + ".kingdom").equals(
											getConfig().getString(args[2] + ".kingdom"))) {
								// Clearing the target's whole section frees them to found or join
								// another kingdom.
								getConfig().set(args[2], null);
								String s = getConfig()
										.getString("kingdoms."
												+ getConfig()
														.getString(
																p.getName()
																		+ ".kingdom")
												+ ".players");
								// Word boundaries keep other names intact: kicking Bo from "Alex ,
								// Bo , Bobby" gives "Alex ,  , Bobby". The leftover separators do
								// no harm because removeMembers splits on runs of non-name
								// characters. Pattern.quote stops regex characters in the typed
								// name from acting as syntax.
								s = s.replaceAll("\\b" + Pattern.quote(args[2]) + "\\b", "");
								getConfig()
										.set("kingdoms."
												+ getConfig()
														.getString(
																p.getName()
																		+ ".kingdom")
												+ ".players", s);
								saveConfig();
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										getConfig().getString("messages.message_kingdom_kicked")));
								// The kicked player is told only if online.
								if (Bukkit.getServer().getPlayer(args[2]) != null) {
									Player target = Bukkit.getServer().getPlayer(args[2]);
									target.sendMessage(ChatColor.translateAlternateColorCodes('&',
													getConfig().getString("messages.message_kingdom_you_kicked")));
								}
							}
						} else if (args[1].equals("leave")) {
							if (getConfig().getString(p.getName() + ".kingdom") != null) {
								if (getConfig().getString(p.getName()) != null) {
									String kingdom = getConfig().getString(p.getName() + ".kingdom");
									// A king leaving dissolves the kingdom: every member it lists
									// is freed and the kingdom section is deleted.
									if (getConfig().getString(p.getName() + ".king").equals("true")) {
										removeMembers(kingdom);
										getConfig().set("kingdoms." + kingdom, null);
									} else {
										// A plain member only removes their own name, using the
										// same word-boundary replace as kick.
										String s = getConfig().getString("kingdoms." + kingdom + ".players");
										s = s.replaceAll("\\b" + Pattern.quote(p.getName()) + "\\b", "");
										getConfig().set("kingdoms." + kingdom + ".players", s);
									}
									// The leaver's own entry is cleared in both cases, after the
									// lookups above have used it.
									getConfig().set(p.getName(), null);
									saveConfig();
									p.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("messages.message_kingdom_left")));
								}
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										getConfig().getString("messages.message_kingdom_not_owned")));
							}
						} else if (args[1].equals("accept")) {
							if (invited.get(p.getName()) != null) {
								// A player who has founded or joined a kingdom since the invite is
								// refused.
								if (getConfig().getString(p.getName()) != null) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("messages.message_kingdom_owned")));
									return true;
								}
								// The kingdom may have been dissolved since the invite was sent.
								if (getConfig().getString("kingdoms." + invited.get(p.getName()) + ".players") == null) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("messages.message_kingdom_not_exists")));
									return true;
								}
								String s = getConfig()
										.getString("messages.message_kingdom_join");
								s = s.replace("%kingdom%",
										invited.get(p.getName()));
								p.sendMessage(ChatColor
										.translateAlternateColorCodes('&', s));
								// A second, plain-text confirmation goes out alongside the
								// configured message.
								p.sendMessage("You joined kingdom "
										+ invited.get(p.getName()));
								// Appends with the same " , " separator, e.g. "Alex" becomes "Alex
								// , Bo".
								getConfig()
										.set("kingdoms."
												+ invited.get(p.getName())
												+ ".players",
												getConfig().getString(
														"kingdoms."
																+ invited
																		.get(p
																				.getName())
																+ ".players")
														+ " , " + p.getName());
								getConfig().set(p.getName() + ".kingdom",
										invited.get(p.getName()));
								getConfig().set(p.getName() + ".king", "false");
								saveConfig();
								// Putting null keeps the key but makes the get above return null,
								// so the invitation can't be accepted twice.
								invited.put(p.getName(), null);
							} else {
								p.sendMessage(ChatColor
										.translateAlternateColorCodes('&',
												getConfig()
														.getString("messages.message_kingdom_no_invitation")));
							}
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes(
									'&',
									getConfig().getString(
											"messages.message_wrong_syntax")));
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes(
								'&',
								getConfig().getString(
										"messages.message_wrong_syntax")));
					}
					return true;
				} else if (args[0].equalsIgnoreCase("claimer")) {
					// With a null location and force true, Bukkit opens a crafting grid at the
					// player without needing a table block, so the Claimer recipe can be made
					// anywhere.
					p.openWorkbench(null, true);
					return true;
				} else {
					// Unknown subcommands get the syntax message.
					p.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							getConfig().getString(
									"messages.message_wrong_syntax")));
				}
			} else {
				// A bare /kingdom with no arguments also gets the syntax message.
				p.sendMessage(ChatColor.translateAlternateColorCodes(
						'&',
						getConfig().getString(
								"messages.message_wrong_syntax")));
			}
		}
		// Always true, so Bukkit never prints the command's usage text.
		return true;
	}

	// Frees each member of the kingdom, so they may found or join another.
	private void removeMembers(String kingdom) {
		// Splitting on runs of characters other than letters, digits and underscore turns "Alex ,
		// Bo" into Alex and Bo. The players key must be set, because getString returns null for a
		// missing key and split would then throw.
		for (String member : getConfig().getString("kingdoms." + kingdom + ".players").split("[^A-Za-z0-9_]+")) {
			// A listed name is cleared only when that player's entry still records this kingdom,
			// so a player now holding another kingdom keeps their section.
			if (kingdom.equals(getConfig().getString(member + ".kingdom"))) {
				getConfig().set(member, null);
			}
		}
	}

}
