package com.melmeza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.junit.Test;

public class MainTest {
	int port;
	
	/** Runs the tool on the commands until its input ends, and gives what it printed. */
	String tool(String username, String password, String... commands) throws Exception {
		Process tool = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "com.melmeza.Main").redirectErrorStream(true).start();
		tool.getOutputStream().write(("127.0.0.1\n" + port + "\n" + username + "\n" + password + "\n" + String.join("\n", commands) + "\n").getBytes());
		tool.getOutputStream().close();
		// The tool ends at the end of its input, once the server has run every command sent.
		return new String(tool.getInputStream().readAllBytes());
	}
	
	@Test(timeout = 60000)
	public void toolRunsCommandsAsTheAdminAndPrintsTheReplies() throws Exception {
		Server server = new Server(new File(Kino.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		port = server.rcon(0, "secret");
		server.console("tick 20");
		String printed = tool("admin", "secret", "kino", "kino 1 2 3 4 5 6");
		assertTrue(printed.contains("[MESSAGE]: Kino has started."));
		assertTrue(printed.contains("[MESSAGE]: You submitted: 1, 2, 3, 4, 5, 6"));
		tool("eve", "wrong", "kino 1 2 3 4 5 6");
		assertFalse(server.players.containsKey("eve"));
	}
}
