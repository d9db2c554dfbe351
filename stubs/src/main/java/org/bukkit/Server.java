/*
 * Stand-in for a Bukkit (Minecraft) server, which no reachable registry serves: it loads one plugin
 * by its plugin.yml, counts game ticks, and runs console lines and RCON commands one at a time.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final Map<String, Player> players = new HashMap<String, Player>();
	public final JavaPlugin plugin;
	final Map<Integer, Runnable> tasks = new TreeMap<Integer, Runnable>();
	long ticks;
	int lastTaskId;
	Player rconPlayer;
	
	public Server(File jar) throws Exception {
		Bukkit.server = this;
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.load(this, loader, description);
		plugin.onEnable();
	}
	
	/** Arguments: the plugin jar, then an RCON port and password to listen on the loopback address. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]));
		if(args.length > 2) server.rcon(Integer.parseInt(args[1]), args[2]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				if(!server.console(line)) System.exit(0);
			}
			catch (RuntimeException e) {
				show("console", e.toString());
			}
		}
	}
	
	/** Runs a console line: tick N, op NAME, quit NAME, inv NAME, stop, or NAME and a command. */
	public synchronized boolean console(String line) {
		String[] words = line.trim().split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		switch(words[0]) {
			case "stop":
				plugin.onDisable();
				return false;
			case "tick":
				for(long n = Long.parseLong(rest); n > 0; n--) tick();
				break;
			case "op":
				player(rest).op = true;
				break;
			case "quit":
				player(rest).online = false;
				break;
			case "inv":
				show(rest, player(rest).inventory.toString());
				break;
			default:
				run(player(words[0]), rest);
		}
		return true;
	}
	
	void tick() {
		ticks++;
		for(Integer id : new ArrayList<Integer>(tasks.keySet())) {
			Runnable task = tasks.get(id);
			if(task != null) task.run();
		}
	}
	
	Player player(String name) {
		return players.computeIfAbsent(name, Player::new);
	}
	
	void run(Player player, String line) {
		player.online = true;
		String[] words = line.trim().split(" +");
		Command command = plugin.getCommand(words[0]);
		if(command == null || command.executor == null) player.sendMessage("Unknown command.");
		else command.executor.onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
	
	/** Takes "password username command" from one RCON connection at a time, and gives the port. */
	public int rcon(int port, String password) throws IOException {
		ServerSocket listener = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while(true) {
				try (Socket socket = listener.accept()) {
					ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
					synchronized(this) {
						out.writeObject(rconPlayer == null ? "" : rconPlayer.log.toString().trim());
					}
					out.flush();
					String[] words = ((String) new ObjectInputStream(socket.getInputStream()).readObject()).split(" ", 3);
					synchronized(this) {
						if(words.length < 3 || !words[0].equals(password)) show("console", "RCON: wrong password");
						else {
							rconPlayer = player(words[1]);
							rconPlayer.log.setLength(0);
							run(rconPlayer, words[2]);
						}
					}
				}
				catch (Exception e) {
					show("console", "RCON: " + e);
				}
			}
		}).start();
		return listener.getLocalPort();
	}
	
	/** Prints a message on the console with its receiver's name, without color codes, and returns it. */
	public static String show(String receiver, String message) {
		message = message.replaceAll("\u00a7.", "");
		System.out.println("[" + receiver + "] " + message);
		return message;
	}
	
	public Server getScheduler() {
		return this;
	}
	
	/** Runs the task first after delay ticks, then every period ticks. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		long[] next = {ticks + delay};
		tasks.put(++lastTaskId, () -> {
			if(ticks == next[0]) {
				next[0] += period;
				task.run();
			}
		});
		return lastTaskId;
	}
	
	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}
	
	public Player getPlayer(String name) {
		Player player = players.get(name);
		return player != null && player.online ? player : null;
	}
}
