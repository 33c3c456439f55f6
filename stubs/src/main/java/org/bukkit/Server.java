// Stand-in for the Minecraft server: loads plugin jars, then reads console lines (see README) from standard input.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File pluginsFolder;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final Logger logger = new Logger("Server", null) {
		// Prints only the message text, without the level and timestamp that a Bukkit server's log
		// lines carry.
		public void log(LogRecord record) { print(record.getMessage()); }
	};
	public final List<String> output = new ArrayList<>();
	public final CommandSender console = this::print;

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		for (String jar : args) server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			try {
				server.type(in.nextLine());
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin.loadingFolder = new File(pluginsFolder, (String) description.get("name"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		declared.forEach((name, entry) -> {
			Command command = new Command(name, (String) entry.get("usage"), plugin);
			commands.put(name, command);
			for (Object alias : (List<Object>) entry.getOrDefault("aliases", new ArrayList<>())) commands.put((String) alias, command);
		});
		plugin.onEnable();
	}

	public void type(String line) {
		String[] words = line.trim().split(" +");
		String rest = line.trim().substring(words[0].length()).trim();
		Player player = getPlayer(words[0]);
		if (words[0].equals("join")) {
			List<String> extra = Arrays.asList(words).subList(3, words.length);
			players.put(words[1], new Player(this, words[1], new World(words[2]), extra.contains("op"), extra));
		} else if (words[0].equals("quit")) {
			players.remove(words[1]);
		} else if (words[0].equals("click")) {
			InventoryClickEvent click = new InventoryClickEvent(getPlayer(words[1]).view, Integer.parseInt(words[2]));
			pluginManager.callEvent(click);
			if (!click.isCancelled()) print("[" + words[1] + "] click on slot " + words[2] + " not cancelled");
		} else if (words[0].equals("console")) {
			command(console, rest);
		} else if (player == null) {
			print("No player " + words[0]);
		} else if (rest.startsWith("/")) {
			command(player, rest);
		} else {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) print("<" + player.getName() + "> " + rest);
		}
	}

	private void command(CommandSender sender, String text) {
		String[] words = text.substring(1).split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) sender.sendMessage("Unknown command: " + words[0]);
		else if (!command.plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.usage.replace("<command>", words[0]));
		}
	}

	public void print(String line) {
		output.add(line);
		System.out.println(line);
	}

	/**
	 * Needs an exact, case-insensitive name, whereas Bukkit's server also accepts the closest
	 * online name starting with the text.
	 */
	public Player getPlayer(String name) {
		for (Player player : players.values()) if (player.getName().equalsIgnoreCase(name)) return player;
		return null;
	}

	public Collection<Player> getOnlinePlayers() { return players.values(); }
	public PluginManager getPluginManager() { return pluginManager; }
	public Logger getLogger() { return logger; }
	/**
	 * The owner is ignored here, so the menu has no holder, unlike Bukkit's createInventory.
	 */
	public Inventory createInventory(Object owner, int size, String title) { return new Inventory(size, title); }
}
