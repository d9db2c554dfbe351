/*
 * Stand-in for Bukkit's JavaPlugin, as the stand-in Server hands it to a plugin. Its configuration
 * is folded in: plugins/<name>/config.yml read over the defaults in the jar's config.yml.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	Server server;
	PluginDescriptionFile description;
	final Map<String, Command> commands = new HashMap<String, Command>();
	Map<String, Object> defaults;
	Map<String, Object> config;
	File configFile;
	boolean copyDefaults;
	
	/** Called by the Server before onEnable, with the plugin's jar and its plugin.yml. */
	@SuppressWarnings("unchecked")
	public void load(Server server, URLClassLoader jar, Map<String, Object> yml) throws IOException {
		this.server = server;
		description = new PluginDescriptionFile((String) yml.get("name"));
		Map<String, Object> declared = (Map<String, Object>) yml.get("commands");
		if(declared != null) for(String name : declared.keySet()) commands.put(name, new Command());
		defaults = new Yaml().load(jar.findResource("config.yml").openStream());
		configFile = new File("plugins/" + description.getName(), "config.yml");
		config = configFile.exists() ? new Yaml().load(Files.readString(configFile.toPath())) : new LinkedHashMap<String, Object>();
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public PluginDescriptionFile getDescription() {
		return description;
	}
	
	public Server getServer() {
		return server;
	}
	
	public Command getCommand(String name) {
		return commands.get(name);
	}
	
	public JavaPlugin getConfig() {
		return this;
	}
	
	public JavaPlugin options() {
		return this;
	}
	
	public JavaPlugin copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}
	
	public int getInt(String path) {
		Object value = config.getOrDefault(path, defaults.get(path));
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
	
	/** Writes the configuration; with copyDefaults, the defaults that the file lacks go in too. */
	public void saveConfig() {
		if(copyDefaults) defaults.forEach(config::putIfAbsent);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		configFile.getParentFile().mkdirs();
		try {
			Files.writeString(configFile.toPath(), new Yaml(options).dump(config));
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
