/* Stand-in for Bukkit's ItemStack: an amount of one material. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	public final Material type;
	public final int amount;
	
	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}
}
