package com.melmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/** Each test loads the plugin by its plugin.yml into the stand-in server, as a server does. */
public class KinoTest {
	static final Path CONFIG = Path.of("plugins/Kino/config.yml");
	Server server;
	Kino kino;
	
	@Before
	public void deleteConfig() throws Exception {
		Files.deleteIfExists(CONFIG);
	}
	
	void start() throws Exception {
		// target/classes holds the compiled plugin with its plugin.yml and config.yml, and
		// building the Server enables the plugin.
		server = new Server(new File("target/classes"));
		kino = (Kino) server.plugin;
	}
	
	/** What the player was sent since the last call. */
	String said(String name) {
		StringBuilder log = server.players.get(name).log;
		String said = log.toString();
		log.setLength(0);
		return said;
	}
	
	/** Runs a console line and checks that the player was sent the message. */
	void expect(String line, String name, String message) {
		server.console(line);
		assertTrue(said(name).contains(message));
	}
	
	@Test
	public void enableWritesTheDefaultsAndReadsTheEditedConfig() throws Exception {
		start();
		assertTrue(Files.readString(CONFIG).contains("maxluckynumber: 80\n"));
		Files.writeString(CONFIG, "maxluckynumber: 5\n");
		// A second start reads the edited file back in.
		start();
		assertEquals(5, kino.maxluckynumber);
		// The edited file lacked this key, so finding it means enabling wrote the missing defaults
		// back.
		assertTrue(Files.readString(CONFIG).contains("sixcorrectanswers: 32"));
	}
	
	@Test
	public void roundPaysOnlineWinnersByTheirMatches() throws Exception {
		start();
		// Twenty ticks let the first round start; entries before that are refused.
		server.console("tick 20");
		expect("amy kino", "amy", "Kino has started.");
		String drawn = kino.randomNum1 + " " + kino.randomNum2 + " " + kino.randomNum3 + " " + kino.randomNum4 + " " + kino.randomNum5 + " " + kino.randomNum6;
		String oneMatch = (" " + kino.randomNum1).repeat(6);
		server.console("amy kino " + drawn);
		server.console("bob kino" + oneMatch);
		server.console("cat kino" + oneMatch);
		// Cat quits before the draw, so she is named a winner but gets no diamonds.
		server.console("quit cat");
		server.console("tick 12000");
		String said = said("amy");
		assertTrue(said.contains("The lucky numbers are " + drawn.replace(" ", ", ")));
		assertTrue(said.contains("The Winners are: amy, bob, cat"));
		String[] matches = {"one", "two", "three", "four", "five", "six"};
		// Amy entered the draw itself, so her matches equal its distinct numbers: drawing 4 9 4 12
		// 30 7 gives 5, read as "fivecorrectanswers".
		int amyMatches = new HashSet<String>(Arrays.asList(drawn.split(" "))).size();
		assertEquals(kino.getConfig().getInt(matches[amyMatches - 1] + "correctanswers"), (int) server.players.get("amy").inventory.get(Material.DIAMOND));
		assertEquals(1, (int) server.players.get("bob").inventory.get(Material.DIAMOND));
		assertNull(server.players.get("cat").inventory.get(Material.DIAMOND));
		// The next round starts, so bob may enter again.
		server.console("tick 12000");
		expect("bob kino 1 2 3 4 5 6", "bob", "You submitted: 1, 2, 3, 4, 5, 6");
	}
	
	@Test
	public void entryErrorsAreToldAndLetThePlayerEnterAgain() throws Exception {
		start();
		expect("amy kino 1 2 3 4 5 6", "amy", "Kino has not started.");
		server.console("tick 20");
		expect("amy kino 1 2 3 4 5 x", "amy", "One of your numbers is not a integer.");
		expect("amy kino 1 2 3 4 5 81", "amy", "One of your numbers is not between 1 and 80.");
		expect("amy kino 1 2 3", "amy", "Usage: /kino");
		expect("amy kino 1 2 3 4 5 6", "amy", "You submitted: 1, 2, 3, 4, 5, 6");
		expect("amy kino 1 2 3 4 5 6", "amy", "You have already joined!");
	}
	
	@Test
	public void onlyOpsStopAndStartTheRounds() throws Exception {
		start();
		server.console("tick 20");
		server.console("amy kino stop");
		assertEquals("", said("amy"));
		server.console("op bob");
		expect("bob kino start", "bob", "Kino is already started.");
		expect("bob kino stop", "amy", "Kino has been disabled by bob");
		// While stopped, 24000 ticks send nothing.
		server.console("tick 24000");
		assertEquals("", said("amy"));
		expect("bob kino stop", "bob", "Kino is already disabled.");
		expect("bob kino start", "amy", "Kino has been enabled by bob");
		expect("tick 20", "amy", "Kino event has started!");
	}
}
