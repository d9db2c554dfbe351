/*
 * Handles /kino for players. While a round is open, it accepts one entry of six numbers per
 * player, checks them against maxluckynumber and counts matches against the current draw right
 * away. Players with matches go into the plugin's shared lists for endKino to pay. One-argument
 * forms start or stop the repeating task under the kino.start and kino.stop permissions, and
 * disableKino records whether stop has cancelled it.
 */
package com.melmeza;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class KinoExecutor implements CommandExecutor {
	public Kino plugin;
	/**
	 * Set by stop and cleared by start; start reschedules only when it is set, so a second task is
	 * never added while one runs.
	 */
	public boolean disableKino = false;
	
	public KinoExecutor(Kino instance) {
		this.plugin=instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(commandLabel.equalsIgnoreCase("kino") && sender instanceof Player) {
			Player player = (Player) sender;
			// The start and stop forms sit inside this branch, so they respond only while runKino
			// is true.
			if(!plugin.runKino) player.sendMessage(ChatColor.DARK_RED + "Kino has not started. Try again later. (Developed By Sample Author)");
			else {
				if(args.length == 0) player.sendMessage(ChatColor.AQUA + "Kino has started. Type /kino and then 6 numbers from 1 to 80. (Developed By Sample Author)");
				else if(args.length == 1) {
					// A player without the matching permission gets no reply.
					if(args[0].equalsIgnoreCase("start") && player.hasPermission("kino.start")) {
						if(disableKino) {
							disableKino = false;
							// Clearing runKino makes the new task's first run open a fresh round.
							plugin.runKino = false;
							plugin.startKinoEvent();
							Bukkit.broadcastMessage(ChatColor.AQUA + "Kino has been enabled by " + player.getName());
						}
						else player.sendMessage(ChatColor.DARK_RED + "Kino is already started.");
					}
					if(args[0].equalsIgnoreCase("stop") && player.hasPermission("kino.stop")) {
						if(!disableKino) {
							disableKino = true;
							// Only the task is cancelled; endKino is not called, so round state
							// stays as it was.
							Bukkit.getScheduler().cancelTask(plugin.taskId);
							Bukkit.broadcastMessage(ChatColor.AQUA + "Kino has been disabled by " + player.getName());
						}
						else player.sendMessage(ChatColor.DARK_RED + "Kino is already disabled.");
					}
				}
				else if(args.length == 6) {
					// One entry per name per round, because endKino clears joinedPlayers.
					if(plugin.joinedPlayers.contains(player.getName())) player.sendMessage(ChatColor.DARK_RED + "You have already joined!");
					else {
						// All six are parsed before any check, so a single non-integer aborts the
						// entry with nothing recorded.
						try {
							plugin.userNum1 = Integer.parseInt(args[0]);
							plugin.userNum2 = Integer.parseInt(args[1]);
							plugin.userNum3 = Integer.parseInt(args[2]);
							plugin.userNum4 = Integer.parseInt(args[3]);
							plugin.userNum5 = Integer.parseInt(args[4]);
							plugin.userNum6 = Integer.parseInt(args[5]);
						}
						catch (NumberFormatException nfe) {
							player.sendMessage(ChatColor.DARK_RED + "One of your numbers is not a integer. Please, choose your 6 numbers again.");
							return false;
						}
						
						// Each number must lie in 1..maxluckynumber. Out-of-range input adds no
						// name, so the player can submit again.
						if(plugin.userNum1 < 1 || plugin.userNum1 > plugin.maxluckynumber || plugin.userNum2 < 1 || plugin.userNum2 > plugin.maxluckynumber || plugin.userNum3 < 1 || plugin.userNum3 > plugin.maxluckynumber || plugin.userNum4 < 1 || plugin.userNum4 > plugin.maxluckynumber || plugin.userNum5 < 1 || plugin.userNum5 > plugin.maxluckynumber || plugin.userNum6 < 1 || plugin.userNum6 > plugin.maxluckynumber) {
							player.sendMessage(ChatColor.DARK_RED + "One of your numbers is not between 1 and " + plugin.maxluckynumber + ". Please submit your numbers again.");
						}
						else {
							plugin.joinedPlayers.add(player.getName());
							player.sendMessage(ChatColor.AQUA + "You submitted: " + plugin.userNum1 + ", " + plugin.userNum2 + ", " + plugin.userNum3 + ", " + plugin.userNum4 + ", " + plugin.userNum5 + ", " + plugin.userNum6);
							// The set drops duplicates, so picking 7 six times counts at most one
							// match.
							Set<Integer> picked = new HashSet<Integer>();
							picked.add(plugin.userNum1);
							picked.add(plugin.userNum2);
							picked.add(plugin.userNum3);
							picked.add(plugin.userNum4);
							picked.add(plugin.userNum5);
							picked.add(plugin.userNum6);
							int matches = 0;
							for(int number : picked) {
								if(plugin.checkNumber(number)) matches++;
							}
							// Only players with at least one match are recorded, and winners is
							// what endKino pays.
							if(matches != 0) {
								plugin.winners.add(player.getName());
								plugin.matchCounts.put(player.getName(), matches);
							}
						}
					}
				}
				else player.sendMessage(ChatColor.DARK_RED + "Usage: /kino <randomn_number> <randomn_number> <randomn_number> <randomn_number> <randomn_number> <randomn_number>");
			}
		}
		return false;
	}

}
