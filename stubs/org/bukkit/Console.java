// Stand-in for a Minecraft server's console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console
{
	final Map<String, User> players = new LinkedHashMap<>();
	final List<Listener> listeners = new ArrayList<>();
	final User console = new User("Console", List.of("op"));
	private final PrintStream out;
	private final Map<String, Object> description;
	private final JavaPlugin plugin;

	public Console(File folder, OutputStream out) throws Exception
	{
		this.out = new PrintStream(out, true, StandardCharsets.UTF_8);
		Bukkit.server = this;
		description = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setDataFolder(new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception
	{
		Console server = new Console(new File("."), System.out);
		new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().forEach(server::handle);
	}

	public void handle(String line)
	{
		List<String> words = List.of(line.trim().split(" +"));
		User sender = players.getOrDefault(words.get(0), console);
		List<String> command = words.subList(sender == console ? 0 : 1, words.size());
		User player = players.get(words.size() > 1 ? words.get(1) : "");
		if (words.get(0).equals("join") && words.size() > 1)
		{
			User user = new User(words.get(1), words.subList(2, words.size()));
			PlayerLoginEvent login = fire(new PlayerLoginEvent(user));
			if (login.getResult() != PlayerLoginEvent.Result.ALLOWED)
			{
				// A refused login is printed as a chat line under the player's name, and the
				// player never enters the online map; a real server shows this message on the
				// disconnect screen instead.
				user.sendMessage(login.getMessage());
			}
			else
			{
				players.put(user.name, user);
				Bukkit.broadcastMessage(user.name + " joined the game");
			}
		}
		else if (words.get(0).equals("quit") && player != null)
		{
			player.leave(fire(new PlayerQuitEvent(player, player.name + " left the game")).getMessage());
		}
		else if (words.get(0).equals("kick") && player != null)
		{
			player.kickPlayer(String.join(" ", words.subList(2, words.size())));
		}
		else if (words.get(0).equals("ping"))
		{
			out.println(fire(new ServerListPingEvent()));
		}
		else if (command.size() > 0 && command.get(0).startsWith("/"))
		{
			String label = command.get(0).substring(1);
			if (((Map<?, ?>) description.get("commands")).containsKey(label.toLowerCase()))
			{
				plugin.onCommand(sender, new Command(label.toLowerCase()), label, command.subList(1, command.size()).toArray(new String[0]));
			}
			else
			{
				sender.sendMessage("Unknown command: /" + label);
			}
		}
		else
		{
			out.println("Unknown action: " + line);
		}
	}

	private <T> T fire(T event)
	{
		try
		{
			for (Listener listener : listeners)
			{
				for (var method : listener.getClass().getMethods())
				{
					// Each annotated method whose first parameter accepts the event runs, in
					// registration order; Bukkit also sorts handlers by EventPriority and honours
					// ignoreCancelled.
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					{
						method.invoke(listener, event);
					}
				}
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
		return event;
	}

	class User implements Player
	{
		final String name;
		final List<String> nodes;

		User(String name, List<String> nodes)
		{
			this.name = name;
			this.nodes = nodes;
		}

		public boolean hasPermission(String node)
		{
			return isOp() || nodes.contains(node);
		}

		public boolean isOp()
		{
			return nodes.contains("op");
		}

		public void sendMessage(String message)
		{
			out.println("[" + name + "] " + message);
		}

		public String getDisplayName()
		{
			return name;
		}

		public void kickPlayer(String reason)
		{
			// The kick reason goes out as an ordinary chat message.
			sendMessage(reason);
			leave(fire(new PlayerKickEvent(this, name + " left the game")).getMessage());
		}

		void leave(String message)
		{
			players.remove(name);
			if (!message.isEmpty())
			{
				Bukkit.broadcastMessage(message);
			}
		}
	}
}
