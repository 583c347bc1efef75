// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit
{
	static Console server;

	public static Collection<? extends Player> getOnlinePlayers()
	{
		return new ArrayList<>(server.players.values());
	}

	public static int broadcastMessage(String message)
	{
		getOnlinePlayers().forEach(player -> player.sendMessage(message));
		server.console.sendMessage(message);
		return server.players.size() + 1;
	}

	public static PluginManager getPluginManager()
	{
		// The plugin argument is ignored; every listener goes into one shared list.
		return (listener, plugin) -> server.listeners.add(listener);
	}
}
