// Stand-in for the Bukkit API's Inventory: a titled chest menu.
package org.bukkit.inventory;

public class Inventory {
	private final String title;
	private final ItemStack[] items;

	public Inventory(int size, String title) { this.title = title; items = new ItemStack[size]; }
	public String getName() { return title; }
	public int getSize() { return items.length; }
	public ItemStack getItem(int slot) { return items[slot]; }
	public void setItem(int slot, ItemStack item) { items[slot] = item; }

	/**
	 * Drops the item silently when full, whereas Bukkit's addItem returns leftovers.
	 */
	public void addItem(ItemStack item) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				items[i] = item;
				return;
			}
		}
	}
}
