/* Stand-in for Bukkit's ChatColor: the color codes that the plugin puts before its messages. */
package org.bukkit;

public enum ChatColor {
	AQUA('b'), DARK_RED('4');
	
	final char code;
	
	ChatColor(char code) {
		this.code = code;
	}
	
	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
