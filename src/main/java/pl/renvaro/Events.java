package pl.renvaro;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class Events implements Listener{

	private boolean isMember(String players, String name) {
		// Any run of characters outside names counts as a separator, so the stored list's format
		// doesn't matter. Matching is exact and case-sensitive, and only whole names match, so
		// "Bob" never matches "Bobby".
		for(String member : players.split("[^A-Za-z0-9_]+")) {
			if(member.equals(name)) {
				return true;
			}
		}
		return false;
	}

	@EventHandler
	private void enter(PlayerMoveEvent e) {
		 FileConfiguration config = Main.plugin.getConfig();
		 Player p = e.getPlayer();
		 // The claim key is the chunk's toString() text. The claim, move, break and place handlers
		 // must all build it the same way, or lookups miss.
		 String chunk = String.valueOf(p.getLocation().getChunk());
		 World w = p.getWorld();
		 if(config.getString("KingdomsWorld").equals(w.getName())) { //If the world is the kingdoms world
			 if(config.getString("chunk." + chunk+ ".kingdom") != null) {//If the chunk is claimed
				 String s = config.getString("chunk." + chunk + ".kingdom");
				 // Claims of a deleted kingdom are removed lazily, the first time someone walks
				 // into the chunk.
				 if(config.getString("kingdoms." + s + ".players") == null) {//The kingdom no longer exists, drop the claim
					config.set("chunk." + chunk, null);
					Main.plugin.saveConfig();
				 } else {
					 IChatBaseComponent barmsg = IChatBaseComponent.ChatSerializer.a(ChatColor.translateAlternateColorCodes('&', "{\"text\": \"&6&lYou entered kingdom &7&l" + config.getString("chunk." + chunk + ".kingdom")+ "\"}"));
			         // Type 2 puts the text on the action bar rather than in chat. It is resent on
			         // every move event while the player stands in a claimed chunk.
			         PacketPlayOutChat bar = new PacketPlayOutChat(barmsg, (byte) 2); 
			         ((CraftPlayer)p).getHandle().playerConnection.sendPacket(bar); 
				 }
			 }
		 }
	}
	
	@EventHandler
	private void breaking(BlockBreakEvent e) {
		FileConfiguration config = Main.plugin.getConfig();
		Player p = e.getPlayer();
		Block b = e.getBlock();
		String chunk = b.getChunk().toString();
		World w = p.getWorld();
		if(config.getString("KingdomsWorld").equals(w.getName())) { //If the world is the kingdoms world
			if(config.getString("chunk." + chunk + ".kingdom") != null) { //If the chunk is claimed
				String kingdom = config.getString("chunk." + chunk + ".kingdom");
				// Anyone with the bypass permission may break blocks in any claim.
				if(config.getString("kingdoms." + kingdom + ".players") != null && !isMember(config.getString("kingdoms." + kingdom + ".players"), p.getName()) && !p.hasPermission("kingdoms.admin.bypass")) {//Checks if p is listed among the players of the chunk's kingdom
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.message_kingdom_break_blocked")));
				}
			}
		}
	}
	
	@EventHandler
	private void building(BlockPlaceEvent e) {
		FileConfiguration config = Main.plugin.getConfig();
		Player p = e.getPlayer();
		Block b = e.getBlock();
		String chunk = b.getChunk().toString();
		World w = p.getWorld();
		
		if(config.getString("KingdomsWorld").equals(w.getName())) { //If the world is the kingdoms world
			if(config.getString("chunk." + chunk + ".kingdom") != null) {//If the chunk is claimed
				String kingdom = config.getString("chunk." + chunk + ".kingdom");
				if(config.getString("kingdoms." + kingdom + ".players") != null && !isMember(config.getString("kingdoms." + kingdom + ".players"), p.getName()) && !p.hasPermission("kingdoms.admin.bypass")) {//Checks if p is listed among the players of the chunk's kingdom
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.message_kingdom_place_blocked")));
				
			
			
			
			}
			}
		}
	}
	
	@EventHandler
	private void claiming(PlayerInteractEvent e) {
		FileConfiguration config = Main.plugin.getConfig();
		
		ItemStack i = e.getItem();
		Player p = e.getPlayer();
		
		if(i != null) {
			// The name is compared after translating the & codes, so the item needs the exact
			// colour formatting.
			if(i.getItemMeta().hasDisplayName() && i.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&e&lClaimer"))) {//If the item is called that
				if(p.hasPermission("kingdoms.claim")) {//If p has the permission
					World w = p.getWorld();
					if(config.getString("KingdomsWorld").equals(w.getName())) { //If the world is the kingdoms world
						// This yields the same chunk as getLocation().getChunk(), so the key
						// matches the one the other handlers read.
						String chunk = String.valueOf(p.getWorld().getChunkAt(p.getLocation()));
						// A player's kingdom is stored under a top-level key named after the
						// player.
						if(config.getString(p.getName() + ".kingdom") != null) { //Checks if p is in config under a kingdom name
							String kingdom = config.getString(p.getName() + ".kingdom");
							// Claims are first come, first served; this handler never overwrites
							// an existing claim.
							if(config.getString("chunk." + chunk + ".kingdom") == null) {//If the chunk is not claimed
								config.set("chunk." + chunk + ".kingdom", kingdom);
								Main.plugin.saveConfig();
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.message_kingdom_claim")));
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.message_kingdom_claimed")));//If the chunk is claimed
							}
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.message_kingdom_not_owned")));//If p isn't in config
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.message_kingdom_cant_claim_world")));//If the world isn't kingdom world
				} } else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.message_no_permissions")));//If p hasn't got the permissions
				}
			}
		}
	}
}
