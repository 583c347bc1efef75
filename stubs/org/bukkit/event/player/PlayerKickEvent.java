// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerKickEvent extends PlayerEvent
{
	/**
	 * Bukkit's constructor also takes a kick reason.
	 */
	public PlayerKickEvent(Player player, String leaveMessage)
	{
		super(player, leaveMessage);
	}

	public void setLeaveMessage(String leaveMessage)
	{
		message = leaveMessage;
	}
}
