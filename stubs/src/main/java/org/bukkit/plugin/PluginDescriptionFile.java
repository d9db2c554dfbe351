/* Stand-in for Bukkit's PluginDescriptionFile: the plugin's name from its plugin.yml. */
package org.bukkit.plugin;

public class PluginDescriptionFile {
	final String name;
	
	public PluginDescriptionFile(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
