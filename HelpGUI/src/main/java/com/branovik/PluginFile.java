/*
 * Constructing resolves the file under the plugin's data folder and loads it at once. After that,
 * reload and save report any failure through the plugin's logger as a severe line rather than
 * throwing it to the caller.
 */
package com.branovik;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder, first copied from the bundled defaults when it is
 * missing.
 */
public class PluginFile extends YamlConfiguration {
	
	private final JavaPlugin plugin;
	private final File file;
	private final String defaultsName;
	
	public PluginFile(JavaPlugin plugin, String fileName, String defaultsName) {
		this.plugin = plugin;
		this.file = new File(plugin.getDataFolder(), fileName);
		this.defaultsName = defaultsName;
		reload();
	}
	
	public void reload() {
		try {
			if (!file.exists()) {
				// The data folder may not exist yet, and Files.copy fails without a parent
				// directory.
				file.getParentFile().mkdirs();
				Files.copy(plugin.getResource(defaultsName), file.toPath());
			}
			load(file);
		} catch (Exception e) {
			plugin.getLogger().severe("Could not load " + file + ": " + e);
		}
	}
	
	public void save() {
		try {
			save(file);
		} catch (Exception e) {
			plugin.getLogger().severe("Could not save " + file + ": " + e);
		}
	}
}
