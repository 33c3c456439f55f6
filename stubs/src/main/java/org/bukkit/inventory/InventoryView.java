// Stand-in for the Bukkit API's InventoryView: a menu open to a player.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {
	public final Player player;
	public final Inventory top;

	public InventoryView(Player player, Inventory top) { this.player = player; this.top = top; }

	public void close() {
		player.view = null;
		player.getServer().print("[" + player.getName() + "] closed " + top.getName());
	}
}
