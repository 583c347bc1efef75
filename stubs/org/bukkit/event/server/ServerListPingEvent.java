// Stand-in for the Bukkit API.
package org.bukkit.event.server;

public class ServerListPingEvent
{
	/**
	 * Fixed defaults; Bukkit takes them from the server.
	 */
	private String motd = "A Minecraft Server";
	private int maxPlayers = 20;

	public void setMotd(String motd)
	{
		this.motd = motd;
	}

	public void setMaxPlayers(int maxPlayers)
	{
		this.maxPlayers = maxPlayers;
	}

	public String toString()
	{
		return "MOTD: " + motd + "\nSlots: " + maxPlayers;
	}
}
