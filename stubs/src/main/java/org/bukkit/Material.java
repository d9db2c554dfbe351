/* Stand-in for Bukkit's Material: the item that the plugin pays out. */
package org.bukkit;

public enum Material {
	DIAMOND
}
