/*
 * Moves chat messages that start with a configured symbol into a team channel seen only by players
 * with teamchat.chat, and gives admins a reload subcommand. The listener reads cfg on every
 * message instead of caching it, so whatever reload changes applies to the next message.
 */
package com.Branovik;

import java.util.regex.Pattern;

import com.branovik.PluginFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class TeamChatMain extends JavaPlugin implements Listener{

	public PluginFile cfg = new PluginFile(this,"config.yml","config.yml");
	
	public void onEnable() {
		// Without this registration the chat handler below never fires.
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	public boolean onCommand(CommandSender s,Command c, String label, String[] args) {
		Player p = null;
		if(s instanceof Player){
			p = (Player) s;
		}
		// Players need teamchat.admin, while a non-player sender such as the console skips that
		// check.
		if (c.getName().equalsIgnoreCase("teamchat")){
			if(p != null) {
				if (!p.hasPermission("teamchat.admin")){
					p.sendMessage("§7TeamChat §9>> §cNo Permissions!");
					return true;
				}else if (args.length == 0) {
					p.sendMessage("§7TeamChat §9>> §c/tc reload");
					return true;
				}else if(args.length >= 1 && args[0].equalsIgnoreCase("reload")) {
					cfg.reload();
					p.sendMessage("§7TeamChat §9>> §aConfig reloadet!");
					return true;
				}
			}else if(args.length == 0) {
				s.sendMessage("TeamChat >> /tc reload");
				return true;
			}else if(args.length >= 1 && args[0].equalsIgnoreCase("reload")) {
				cfg.reload();
				s.sendMessage("TeamChat >> Config reloadet!");
				return true;
			}
		}
		// Reached for unknown subcommands such as "/tc foo", and false makes Bukkit print the
		// command's usage.
		return false;
	}
	
	@EventHandler
	public void on(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if (!e.getMessage().startsWith(cfg.getString("Settings.SymbolForTeamChat")) || !p.hasPermission("teamchat.chat")) {return;}
		// Cancelling keeps the message out of public chat.
		e.setCancelled(true);
		String msg = ChatColor.translateAlternateColorCodes('&', cfg.getString("Settings.ChatFormat"));
		msg = msg.replace("%playername%", p.getName());
		msg = msg.replace("%displayname%", p.getDisplayName());
		// the symbol is plain text, not a regex
		msg = msg.replace("%msg%", e.getMessage().replaceFirst(Pattern.quote(cfg.getString("Settings.SymbolForTeamChat")), ""));
		// The sender also receives the line, since they passed the same permission check.
		for (Player pl : Bukkit.getOnlinePlayers()) {
			if(pl.hasPermission("teamchat.chat")) {
				pl.sendMessage(msg);
			}
		}
		if(cfg.getBoolean("Settings.ShowOnConsole")) {
			// Logs the plain name and stripped text, not the formatted line.
			getServer().getLogger().info("[TeamChat]" + p.getName() + " " + e.getMessage().replaceFirst(Pattern.quote(cfg.getString("Settings.SymbolForTeamChat")), ""));
		}
	}
}
