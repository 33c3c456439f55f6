// Stand-in for the Bukkit API's InventoryClickEvent: raw slots past the menu are the player's own, empty inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private final int rawSlot;

	/**
	 * Only the view and raw slot are kept, whereas Bukkit's event also carries the slot type,
	 * click kind and action.
	 */
	public InventoryClickEvent(InventoryView view, int rawSlot) { this.view = view; this.rawSlot = rawSlot; }
	public Player getWhoClicked() { return view.player; }
	public InventoryView getView() { return view; }
	public Inventory getInventory() { return view.top; }
	public int getRawSlot() { return rawSlot; }
	public int getSlot() { return rawSlot < view.top.getSize() ? rawSlot : (rawSlot - view.top.getSize() + 9) % 36; }
	public ItemStack getCurrentItem() { return rawSlot < view.top.getSize() ? view.top.getItem(rawSlot) : null; }
}
