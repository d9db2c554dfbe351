/*
 * Runs a repeating lottery round on a Bukkit server. A scheduled task alternates between
 * startKino, which draws six numbers from 1 to the configured maxluckynumber, and endKino, which
 * announces the draw, gives diamonds to winners and resets the round's lists. While a round is
 * open, the command executor registered in onEnable fills joinedPlayers, winners and matchCounts
 * and calls checkNumber. runKino is the flag both sides read, and maxluckynumber must be loaded
 * before the first draw because it bounds the draw.
 */
package com.melmeza;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Kino extends JavaPlugin {
	
	public Logger logger = Logger.getLogger("Minecraft");
	public Kino plugin;
	/**
	 * True from startKino until endKino; the executor accepts entries only while it is set.
	 */
	public boolean runKino = false;
	public ArrayList<String> joinedPlayers;
	public ArrayList<String> winners;
	/**
	 * Maps a player name to how many of that player's distinct numbers appear in the draw; endKino
	 * reads it to pick the reward tier.
	 */
	public HashMap<String, Integer> matchCounts;
	/**
	 * Id of the repeating task, kept so the executor can cancel it.
	 */
	int taskId;
	
	int correctNumbers = 0;
	
	int randomNum1 = 0;
	int randomNum2 = 0;
	int randomNum3 = 0;
	int randomNum4 = 0;
	int randomNum5 = 0;
	int randomNum6 = 0;
	
	/**
	 * Holds only the most recent submission and is overwritten by each entry command.
	 */
	int userNum1 = 0;
	int userNum2 = 0;
	int userNum3 = 0;
	int userNum4 = 0;
	int userNum5 = 0;
	int userNum6 = 0;
	
	int maxluckynumber;
	
	public void onDisable() {
		PluginDescriptionFile pdfFile=this.getDescription();
		this.logger.info(pdfFile.getName() + " Has Been Disabled.");
	}
	
	public void onEnable() {
		PluginDescriptionFile pdfFile=this.getDescription();
		this.logger.info(pdfFile.getName() + " Has Been Enabled.");
		
		// Defaults bundled with the plugin are merged into the loaded config and written out, so
		// the getInt lookups find values.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		maxluckynumber = getConfig().getInt("maxluckynumber");
		
		startKinoEvent();
		
		getCommand("kino").setExecutor(new KinoExecutor(this));
	}
	
	public void startKinoEvent() {
		// Fresh collections are created on every call, so restarting the event discards any
		// entries held from before.
		joinedPlayers = new ArrayList<String>();
		winners = new ArrayList<String>();
		matchCounts = new HashMap<String, Integer>();
		
		// Alternates between starting and ending a round every 12000 ticks
		taskId = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				if(runKino) endKino();
				else startKino();
			}
		}, 20L, 12000L);
	}
	
	public void startKino() {
		runKino = true;
		
		Bukkit.broadcastMessage(ChatColor.AQUA + "Kino event has started!");
		
		Random generator = new Random();
		
		// nextInt(max)+1 yields 1..max, so a max of 80 gives 1..80. Draws are independent, so a
		// value can appear more than once, and nextInt throws if max is not positive.
		randomNum1 = generator.nextInt(maxluckynumber)+1;
		randomNum2 = generator.nextInt(maxluckynumber)+1;
		randomNum3 = generator.nextInt(maxluckynumber)+1;
		randomNum4 = generator.nextInt(maxluckynumber)+1;
		randomNum5 = generator.nextInt(maxluckynumber)+1;
		randomNum6 = generator.nextInt(maxluckynumber)+1;
	}
	
	public void endKino() {
		runKino = false;
		
		int i;
		String winnerMessage = "";
				
		// Entries are cleared here; payout works from winners and matchCounts instead.
		joinedPlayers.removeAll(joinedPlayers);
		Bukkit.broadcastMessage(ChatColor.AQUA + "Kino event has ended!");
		Bukkit.broadcastMessage(ChatColor.AQUA + "The lucky numbers are " + randomNum1 + ", " + randomNum2 + ", " + randomNum3 + ", " + randomNum4 + ", " + randomNum5 + ", " + randomNum6);
		
		for(i = 0; i < winners.size(); i++) {
			if(i == 0) winnerMessage += winners.get(i);
			else winnerMessage += ", " + winners.get(i);
			Player winner = getServer().getPlayer(winners.get(i));
			Integer matchCount = matchCounts.get(winners.get(i));
			// A missing count becomes 0, which matches no tier, so no diamonds are given.
			int matched = matchCount != null ? matchCount : 0;
			// Names that are offline or unknown get no diamonds but are still listed in the
			// winners message.
			if(winner != null && winner.isOnline()) {
				try {
					// The diamond amount comes from the config key for the match count; for
					// example, 3 matches uses threecorrectanswers. Any exception is caught so the
					// loop goes on to the next winner.
					if(matched == 1) winner.getInventory().addItem(new ItemStack(Material.DIAMOND, getConfig().getInt("onecorrectanswers")));
					else if(matched == 2) winner.getInventory().addItem(new ItemStack(Material.DIAMOND, getConfig().getInt("twocorrectanswers")));
					else if(matched == 3) winner.getInventory().addItem(new ItemStack(Material.DIAMOND, getConfig().getInt("threecorrectanswers")));
					else if(matched == 4) winner.getInventory().addItem(new ItemStack(Material.DIAMOND, getConfig().getInt("fourcorrectanswers")));
					else if(matched == 5) winner.getInventory().addItem(new ItemStack(Material.DIAMOND, getConfig().getInt("fivecorrectanswers")));
					else if(matched == 6) winner.getInventory().addItem(new ItemStack(Material.DIAMOND, getConfig().getInt("sixcorrectanswers")));
				}
				catch (Exception e) {
				}
			}
		}
		Bukkit.broadcastMessage(ChatColor.AQUA + "The Winners are: " + winnerMessage);
		// Clearing the winner state prepares the next round.
		winners.removeAll(winners);
		matchCounts.clear();
		correctNumbers = 0;
		i = 0;
	}
	
	public boolean checkNumber(int x) {
		// True when x equals any of the six drawn values.
		if(x == randomNum1 || x == randomNum2 || x == randomNum3 || x == randomNum4 || x == randomNum5 || x == randomNum6) return true;
		else return false;
	}
}
