/*
 * A Bukkit plugin that shows a player a chest menu of other online players' heads and, when a head
 * is clicked, sends one message to the clicker and one to the chosen player. /help builds either
 * the main menu, filtered by config, or a search menu, matched by name prefix or group permission,
 * and opens it. The click listener knows both menus only by their titles and cancels any item
 * movement in them. /helpgui gives admins a usage text and a reload of both files. All shown text
 * comes from lang with & colour codes translated.
 */
package com.branovik;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class HelpGUI extends JavaPlugin implements Listener{
	
	/**
	 * Both files are built with the plugin object itself, so lang can already be read by the field
	 * initializers below, before onEnable runs.
	 */
	PluginFile cfg = new PluginFile(this, "config.yml", "config.yml");
	PluginFile lang = new PluginFile(this, "lang.yml", "lang.yml");
	
	/**
	 * Both titles are read once, when the plugin object is built, and a later reload does not
	 * change them. The click handler finds the two menus only by these strings.
	 */
	private String prefix = ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.HelpGUI.InvTitle"));
	private String SearchPrefix = ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.SearchInv.InvTitle"));
	
	/**
	 * Each is replaced by a fresh inventory on every build, so the field holds only the most
	 * recently created menu of its kind.
	 */
	Inventory HelpInv = null;
	Inventory SearchInv = null;
	
	public void onEnable(){
		cfg.save();
		lang.save();
		
		// Converts the older {PLAYER} placeholder to %player% in both messages. The check looks
		// only at HelpSend, but both keys are rewritten and saved once it matches.
		if(lang.getString("Languages.Messages.HelpSend").contains("{PLAYER}")){
			getServer().getLogger().info("§b[HelpGUI] Found old placeholders \"{PLAYER}\" in lang.yml");
			getServer().getLogger().info("§b[HelpGUI] Try to cenvert it to %player%");
			
			String text1 = lang.getString("Languages.Messages.HelpSend");
			text1 = text1.replace("{PLAYER}", "%player%");
			
			String text2 = lang.getString("Languages.Messages.HelpRecieved");
			text2 = text2.replace("{PLAYER}", "%player%");
			
			lang.set("Languages.Messages.HelpSend", text1);
			lang.set("Languages.Messages.HelpRecieved", text2);
			lang.save();
			
			getServer().getLogger().info("§b[HelpGUI] DONE! Check, if it has changed.");
		}
		
		getLogger().info(lang.getString("Languages.Messages.PluginLoadet"));
		// Registers this class as its own listener, so the InventoryClickEvent handler below only
		// starts receiving events from this point.
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	/**
	 * args is the first word after /help. Text beginning with "group:" selects players by
	 * permission; any other text is a case-sensitive name prefix, so "Ste" matches "Steve" but not
	 * "steve". The caller is never listed.
	 */
	private void CreateSearchInv(Player p, String args){
		 SearchInv = p.getPlayer().getServer().createInventory(null, 54, SearchPrefix);
		 ItemStack decoration = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)15);
		 ItemMeta decoMeta = decoration.getItemMeta();
		 decoMeta.setDisplayName(" ");
		 decoration.setItemMeta(decoMeta);
		 
		 // Fills the whole top row (slots 0 to 8) with unnamed black panes. Every addItem below
		 // therefore starts at slot 9, leaving room for at most 45 heads.
		 for(int i=0;i<9;i++) SearchInv.setItem(i, decoration);
		 
		 // Counts the heads added, and decides whether the menu opens at all.
		 int amount = 0;
		 if(!args.startsWith("group:")){
			 for(Player pl : Bukkit.getOnlinePlayers()){
				if(pl.getName().startsWith(args) && p != pl){
					ItemStack PlayerHead = new ItemStack(Material.SKULL_ITEM,1,(short)3);
					SkullMeta HeadMeta = (SkullMeta)PlayerHead.getItemMeta();
					HeadMeta.setDisplayName(pl.getName());
					HeadMeta.setOwner(pl.getName());
					PlayerHead.setItemMeta(HeadMeta);
					SearchInv.addItem(PlayerHead);
					
					amount++;
				}
			 }
		 }else{
			 // A bare "group:" has no group name. It gets its own message, and the check at the
			 // end skips the no-players message in this case. The startsWith test above is
			 // case-sensitive, so "GROUP:mod" is treated as a name prefix instead.
			 if(args.equalsIgnoreCase("group:")){
				 p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.Messages.NoGroup")));
			 }else{
				 for(Player pl : Bukkit.getOnlinePlayers()){
					 // "group:name" is checked as the permission "group.name"
					 String group = args.replace(":", ".");
					 if((p != pl) && pl.hasPermission(group)){
						 ItemStack PlayerHead = new ItemStack(Material.SKULL_ITEM,1,(short)3);
						 SkullMeta HeadMeta = (SkullMeta)PlayerHead.getItemMeta();
						 HeadMeta.setDisplayName(pl.getName());
						 HeadMeta.setOwner(pl.getName());
						 PlayerHead.setItemMeta(HeadMeta);
						 SearchInv.addItem(PlayerHead);
						 
						 amount++;
					 }
				 }
			 }
		 }
		 // The menu opens only if at least one head was added. For example, three matches turn
		 // %count% into "3" on the paper placed in slot 4, which is in the pane row and so never
		 // covered by a head.
		 if(amount >= 1){
			 String item = ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.SearchInv.PlayersFound"));
			 item = item.replace("%count%", amount+"");
			 
			 ItemStack info = new ItemStack(Material.PAPER);
			 ItemMeta infoMeta = info.getItemMeta();
			 infoMeta.setDisplayName(item);
			 info.setItemMeta(infoMeta);
			 
			 SearchInv.setItem(4, info);
			 p.openInventory(SearchInv);
		 }else{
			 if(!args.equalsIgnoreCase("group:")){
			 p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.Messages.NoPlayersFound")));
			 }
		 }
	}
	
	/**
	 * Builds the main menu. Slots 0 to 7 hold panes, slot 4 is then overwritten by the description
	 * paper, and slot 8 holds the search compass. Heads are added from slot 9 onward.
	 */
	private void CreateInv(Player p){
		HelpInv = p.getPlayer().getServer().createInventory(null, 54, prefix);
		
		ItemStack decoration = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)15);
		ItemMeta decoMeta = decoration.getItemMeta();
		decoMeta.setDisplayName(" ");
		decoration.setItemMeta(decoMeta);
		
		ItemStack info = new ItemStack(Material.PAPER);
		ItemMeta infoMeta = info.getItemMeta();
		String item = ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.HelpGUI.Description"));
		infoMeta.setDisplayName(item);
		info.setItemMeta(infoMeta);
		
		ItemStack search = new ItemStack(Material.COMPASS);
		ItemMeta smeta = search.getItemMeta();
		String searcher = ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.HelpGUI.Search"));
		smeta.setDisplayName(searcher);
		search.setItemMeta(smeta);
		
		for(int i=0;i<8;i++) HelpInv.setItem(i, decoration);
		
		HelpInv.setItem(4, info);
		HelpInv.setItem(8, search);
		
		// Chooses which other players get a head. With staff mode on, only holders of
		// helpgui.admin are listed. Otherwise DisabledPlayers acts as a blacklist, or as a
		// whitelist when ChangeToWhitelist is true. For example, with the list ["Alex"], Alex is
		// hidden when the flag is false and is the only one shown when it is true.
		for(Player pl : Bukkit.getOnlinePlayers()){
			 if(p != pl){
				 if(cfg.getBoolean("HelpGUI.EnableStaffMode")){
					 if(pl.hasPermission("helpgui.admin")){
						 ItemStack PlayerHead = new ItemStack(Material.SKULL_ITEM,1,(short)3);
						 SkullMeta HeadMeta = (SkullMeta)PlayerHead.getItemMeta();
						 HeadMeta.setDisplayName(pl.getName());
						 HeadMeta.setOwner(pl.getName());
						 PlayerHead.setItemMeta(HeadMeta);
					
						 HelpInv.addItem(PlayerHead);
					 }
				 }else{
					 if(cfg.getStringList("HelpGUI.DisabledPlayers").contains(pl.getName())){
						 if(cfg.getBoolean("HelpGUI.ChangeToWhitelist")){
							 ItemStack PlayerHead = new ItemStack(Material.SKULL_ITEM,1,(short)3);
							 SkullMeta HeadMeta = (SkullMeta)PlayerHead.getItemMeta();
							 HeadMeta.setDisplayName(pl.getName());
							 HeadMeta.setOwner(pl.getName());
							 PlayerHead.setItemMeta(HeadMeta);
						
							 HelpInv.addItem(PlayerHead);
						 }
					 }else{
						 if(!cfg.getBoolean("HelpGUI.ChangeToWhitelist")){
							 ItemStack PlayerHead = new ItemStack(Material.SKULL_ITEM,1,(short)3);
							 SkullMeta HeadMeta = (SkullMeta)PlayerHead.getItemMeta();
							 HeadMeta.setDisplayName(pl.getName());
							 HeadMeta.setOwner(pl.getName());
							 PlayerHead.setItemMeta(HeadMeta);
						
							 HelpInv.addItem(PlayerHead);
						 }
					 }     
				 }
			 }
		 }
		p.openInventory(HelpInv);
	}

	/**
	 * Always returns true, so the server never prints the command's usage text. A console sender
	 * only gets the NoPlayer text in the log.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args){
		Player p = null;
		if(sender instanceof Player) p = (Player) sender;
		
		if(cmd.getName().equalsIgnoreCase("help")){
			if(p == null){
				getLogger().info(lang.getString("Languages.Messages.NoPlayer"));
				return true;
			}else{
				// Operators skip the helpgui.disablehelp check but still obey DisabledWorlds.
				// Non-ops holding that permission cannot use /help at all.
				if(!p.isOp()){
					if(!p.hasPermission("helpgui.disablehelp")){
						if(!cfg.getStringList("HelpGUI.DisabledWorlds").contains(p.getWorld().getName())){
							// Only args[0] is used, so any further words are ignored.
							if(args.length == 0){
								CreateInv(p);
							}else if(args.length >= 1){
								CreateSearchInv(p,args[0]);
								return true;
							}
						}else{
							p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&',lang.getString("Languages.Messages.DisabledWorld")));
						}
					}else{
						p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&',lang.getString("Languages.Messages.Disabled")));
					}
				}else{
					if(!cfg.getStringList("HelpGUI.DisabledWorlds").contains(p.getWorld().getName())){
						if(args.length == 0){
							CreateInv(p);
						}else if(args.length >= 1){
							CreateSearchInv(p,args[0]);
							return true;
						}
					}else{
						p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&',lang.getString("Languages.Messages.DisabledWorld")));
					}
				}
			}
		}

		if(cmd.getName().equalsIgnoreCase("helpgui")){
			if(p == null){
				getLogger().info(lang.getString("Languages.Messages.NoPlayer"));
				return true;
			}else{
				// Any subcommand other than help or reload, matched case-insensitively, gets the
				// UnknownArg message.
				if(p.hasPermission("helpgui.admin")){
					if(args.length == 0){
						p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.Commands.FewArgs")));
					}else if (args[0].equalsIgnoreCase("help")){
		     	        // Fills the usage text's placeholders with the fixed command strings and a
		     	        // blank line. No prefix is added here, unlike the other messages.
		     	        String CommandDescription = lang.getString("Languages.Commands.CommandDescription");
		     	        CommandDescription = CommandDescription.replace("%CommandHelp%", "/hgui help");
		     	        CommandDescription = CommandDescription.replace("%CommandReload%", "/hgui reload");
		     	        CommandDescription = CommandDescription.replace("%EmptyLine%", " ");
		     	        p.sendMessage(ChatColor.translateAlternateColorCodes('&',CommandDescription));
					}else if(args[0].equalsIgnoreCase("reload")){
						// Both files are reloaded, but prefix and SearchPrefix keep the titles
						// read when the plugin started.
						cfg.reload();
						lang.reload();
						p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&',lang.getString("Languages.Messages.ReloadSuccess")));
					}else{
						p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.Commands.UnknownArg")));
					}
				}else{
					p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.Commands.NoPerm")));
				}
			}
		}
	    return true;
	}
	
	@EventHandler
	  public void on(InventoryClickEvent e)
	  {
	    Player p = (Player)e.getWhoClicked();
	    // Titles are compared case-insensitively, so an unrelated inventory with the same title is
	    // treated as this menu too. If the two configured titles are equal, this first branch
	    // handles both menus.
	    if (e.getInventory().getName().equalsIgnoreCase(prefix)){
	      // Every click is cancelled while the menu is open. Slot and raw slot are equal only in
	      // the top menu, so only its items act.
	      e.setCancelled(true);
	      if ((e.getSlot() == e.getRawSlot()) && (e.getCurrentItem() != null))
	      {
	        if (e.getCurrentItem().getType() == Material.SKULL_ITEM)
	        {
	          // The target is looked up by the head's display name, which was set to the player's
	          // name when the menu was built. It can be null if that player has left since then.
	          Player pl = Bukkit.getPlayer(e.getCurrentItem().getItemMeta().getDisplayName());
	          if (pl != null)
	          {
	            e.getView().close();
	            String msg_p = lang.getString("Languages.Messages.HelpSend").replace("%player%",pl.getName());
	            // Each side is named to the other: the clicker's text gets the target's name, and
	            // the target's text gets the clicker's name.
	            String msg_pl = lang.getString("Languages.Messages.HelpRecieved").replace("%player%",p.getName());
	            
	            p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', msg_p));
	            pl.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', msg_pl));
	          }
	          else
	          {
	            e.getView().close();
	            p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.Messages.NotOnline")));
	          }
	        }else if (e.getCurrentItem().getType() == Material.COMPASS)
	        {
	        	e.getView().close();
	        	p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.Messages.PlayerSearch")));
	        }
	      }
	    }else if (e.getInventory().getName().equalsIgnoreCase(SearchPrefix)){
	    	e.setCancelled(true);
	    	// Uses the same top-menu check as the main menu. Panes and the count paper are
	    	// cancelled but have no effect, because only heads act here.
	    	if ((e.getSlot() == e.getRawSlot()) && (e.getCurrentItem() != null)){
		        if (e.getCurrentItem().getType() == Material.SKULL_ITEM)
		        {
		          Player pl = Bukkit.getPlayer(e.getCurrentItem().getItemMeta().getDisplayName());
		          if (pl != null)
		          {
		            e.getView().close();
		            String msg_p = lang.getString("Languages.Messages.HelpSend").replace("%player%",pl.getName());
		            String msg_pl = lang.getString("Languages.Messages.HelpRecieved").replace("%player%",p.getName());
		            
		            p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', msg_p));
		            pl.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', msg_pl));
		          }
		          else
		          {
		            e.getView().close();
		            p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', lang.getString("Languages.Messages.NotOnline")));
		          }
		        }
	    	}
	    }
	  }

}
