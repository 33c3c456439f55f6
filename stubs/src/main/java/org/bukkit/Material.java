// Stand-in for the Bukkit API's Material: the item types the plugins use.
package org.bukkit;

public enum Material { COMPASS, PAPER, SKULL_ITEM, STAINED_GLASS_PANE }
