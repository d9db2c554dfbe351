/*
 * Stand-in for a player on the stand-in Server: what it is sent shows on the console and stays in
 * its log, and the items it is given stay in its inventory, which is folded in.
 */
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	final String name;
	/** An op has every permission, as plugin.yml's "default: op" says; nobody else has any. */
	public boolean op;
	public boolean online = true;
	/** What the player was sent, a message a line. */
	public final StringBuilder log = new StringBuilder();
	public final Map<Material, Integer> inventory = new EnumMap<Material, Integer>(Material.class);
	
	public Player(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void sendMessage(String message) {
		log.append(Server.show(name, message)).append('\n');
	}
	
	public boolean hasPermission(String permission) {
		return op;
	}
	
	public boolean isOnline() {
		return online;
	}
	
	public Player getInventory() {
		return this;
	}
	
	public void addItem(ItemStack item) {
		inventory.merge(item.type, item.amount, Integer::sum);
	}
}
