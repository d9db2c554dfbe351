/* Stand-in for Bukkit's static entry point: it hands on to the running stand-in Server. */
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;
	
	/** Sends a message to the console and every online player. */
	public static void broadcastMessage(String message) {
		Server.show("console", message);
		for(Player player : server.players.values()) if(player.isOnline()) player.sendMessage(message);
	}
	
	public static Server getScheduler() {
		return server;
	}
}
