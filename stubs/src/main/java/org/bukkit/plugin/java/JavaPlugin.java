// Stand-in for the Bukkit API's JavaPlugin: the server sets loadingFolder before it builds the plugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	public static File loadingFolder;
	private final File dataFolder = loadingFolder;
	private final Server server = Bukkit.getServer();

	public File getDataFolder() { return dataFolder; }
	public Server getServer() { return server; }
	/**
	 * Returns the server's logger, without the plugin-name prefix that Bukkit's plugin logger
	 * adds.
	 */
	public Logger getLogger() { return server.getLogger(); }
	public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }
	public void onEnable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
