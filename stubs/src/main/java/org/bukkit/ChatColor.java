// Stand-in for the Bukkit API's ChatColor.
package org.bukkit;

public enum ChatColor {
	;
	public static String translateAlternateColorCodes(char altChar, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altChar)) + "(?=[0-9A-Fa-fK-Ok-oRr])", "\u00a7");
	}
}
