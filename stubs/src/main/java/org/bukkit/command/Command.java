/* Stand-in for a command that a plugin declares in its plugin.yml, with the executor it is handed to. */
package org.bukkit.command;

public class Command {
	public CommandExecutor executor;
	
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
