// Stand-in for the Bukkit API's Player: what it is sent is kept and printed; an operator holds every permission.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final World world;
	private final boolean op;
	private final List<String> permissions;
	public final List<String> messages = new ArrayList<>();
	public InventoryView view;

	public Player(Server server, String name, World world, boolean op, List<String> permissions) {
		this.server = server; this.name = name; this.world = world; this.op = op; this.permissions = permissions;
	}
	public Server getServer() { return server; }
	public Player getPlayer() { return this; }
	public String getName() { return name; }
	public String getDisplayName() { return name; }
	public World getWorld() { return world; }
	public boolean isOp() { return op; }
	/**
	 * Every permission counts as held by an operator here. In Bukkit, operators hold only
	 * permissions whose default grants them.
	 */
	public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

	public void sendMessage(String message) {
		messages.add(message);
		server.print("[" + name + "] " + message);
	}

	public InventoryView openInventory(Inventory inventory) {
		view = new InventoryView(this, inventory);
		server.print("[" + name + "] opened " + inventory.getName());
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item != null) server.print("  " + i + " " + item.getType() + " " + item.getItemMeta().getDisplayName());
		}
		return view;
	}
}
