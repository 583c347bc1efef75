// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
	private File configFile;
	private FileConfiguration config;

	public void setDataFolder(File folder)
	{
		configFile = new File(folder, "config.yml");
		reloadConfig();
	}

	public FileConfiguration getConfig()
	{
		return config;
	}

	public void saveConfig()
	{
		config.save(configFile);
	}

	public void reloadConfig()
	{
		// Unlike Bukkit, no defaults are read from a bundled config.yml.
		config = new FileConfiguration(configFile);
	}

	public void onEnable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}
