/*
 * A maintenance-mode switch for a Bukkit server, kept as one boolean in memory and mirrored to the
 * config key Wartung.Status so it survives restarts. The /Wartung command turns it on or off, or
 * reloads the config. Turning it on kicks online players who lack a bypass permission. While the
 * flag is set, the event handlers refuse logins, rewrite kick and quit messages, and replace the
 * server-list MOTD and slot count. All displayed texts come from the config, with & turned into
 * the § formatting character.
 */
package de.Dravilio.wartung;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
	/**
	 * Every event handler reads this flag. onEnable and the reload subcommand load it from
	 * Wartung.Status, and on and off write it back there.
	 */
	boolean Wartung = false;

	/**
	 * Returns true only after on or off succeeds. Reload, the usage hints, the permission refusal
	 * and unknown arguments all reach the final return false.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		  //Wartung
		if(command.getName().equalsIgnoreCase("Wartung"))
		{
		 // Wartung.allow gates every subcommand. Senders without it get the prefix followed by
		 // Wartung.NoPerm, whose default begins with a space to separate the two.
		 if (sender.hasPermission("Wartung.allow"))
		 {
			// Any argument count other than one shows a usage hint. The hint lists reload only to
			// holders of Wartung.reload or to ops.
			if(args.length == 1)
			{
				// Matching ignores case. A single unknown argument matches no branch, so the
				// sender gets no message.
				String arg = args[0];
				// /Wartung off 
			if(arg.equalsIgnoreCase("off"))
			{
			String prefix = getConfig().getString("Wartung.Prefix");
			// replaceAll takes a regex, but & has no special meaning in one, so each & becomes §.
			// The default prefix "&3Wartungsarbeiten &8✖ &c" becomes "§3Wartungsarbeiten §8✖ §c".
			prefix = prefix.replaceAll("&", "§");  
			Bukkit.broadcastMessage(prefix + " §cWartungen sind nun §aAUS");
			  getConfig().set("Wartung.Status", false);
			Wartung = false;
			  getConfig().set("Wartung.Status", false);
			  saveConfig();
			return true;
			}
			 // /Wartung on
			if (arg.equalsIgnoreCase("on")) 
			{
			   String prefix = getConfig().getString("Wartung.Prefix");
			   prefix = prefix.replaceAll("&", "§");  
			   Bukkit.broadcastMessage(prefix + " §cWartungen sind nun §4AN");
				   // The flag is set before the kick loop, so the PlayerKickEvent raised by each
				   // kick reaches onKick with maintenance already on.
				   Wartung = true;
				   // Players holding InWartung.ignore stay online. The kick text joins the four
				   // Kick lines with newlines, so an empty Kick.Line2 shows as a blank line.
				   for(Player pp : Bukkit.getOnlinePlayers())
				   {
					 if(!pp.hasPermission("InWartung.ignore"))
					 {
					   String line1 = getConfig().getString("Kick.Line1");
					   line1 = line1.replaceAll("&", "§");
					   String line2 = getConfig().getString("Kick.Line2");
					   line2 = line2.replaceAll("&", "§");
					   String line3 = getConfig().getString("Kick.Line3");
					   line3 = line3.replaceAll("&", "§");
					   String line4 = getConfig().getString("Kick.Line4");
					   line4 = line4.replaceAll("&", "§");
				       pp.kickPlayer(line1 + "\n" + line2 + "\n" + line3 + "\n" + line4);
					 }
				   }
			      // Saving the status lets onEnable restore maintenance mode after a restart.
			      getConfig().set("Wartung.Status", Wartung);
			      Wartung = true;
			      getConfig().set("Wartung.Status", Wartung);
				  saveConfig();
				  return true;
			}
			// /Wartung reload
			else if (arg.equalsIgnoreCase("reload")) 
			{
			   // Reload needs Wartung.reload in addition to Wartung.allow.
			   if(sender.hasPermission("Wartung.reload"))
			   {
			      String prefix = getConfig().getString("Wartung.Prefix");
			      prefix = prefix.replaceAll("&", "§");  
				  sender.sendMessage(prefix + " §aErfolgreich Reloaded.");																				
				  prefix.replaceAll("&", "§");  
				  // reloadConfig rereads the file from disk, and the flag is then taken from it,
				  // so a hand-edited Wartung.Status takes effect without a restart.
				  reloadConfig();
				  Wartung = getConfig().getBoolean("Wartung.Status");
				  saveConfig();
				  sender.sendMessage(prefix + " §aViel spass!.");    
				  prefix.replaceAll("&", "§");   
			   }
			   else 
			   {
			      String prefix = getConfig().getString("Wartung.Prefix");
				  sender.sendMessage(prefix.replaceAll("&", "§") + " §4Nutze /Wartung");
			   }
			}
		}
		else
		{
			if (sender.hasPermission("Wartung.reload") || sender.isOp()) 
			{
				String prefix = getConfig().getString("Wartung.Prefix");
				prefix = prefix.replaceAll("&", "§");  
				sender.sendMessage(prefix + " §c/wartung [on/off/reload]");  
			}
			else
			{
				String prefix = getConfig().getString("Wartung.Prefix");
				prefix = prefix.replaceAll("&", "§");  
				sender.sendMessage(prefix + " §c/wartung [on/off]");  
			}
		}
	}
    else 
	{
    String prefix = getConfig().getString("Wartung.Prefix");
    prefix = prefix.replaceAll("&", "§");  
	String noPerm = getConfig().getString("Wartung.NoPerm"); 
	noPerm = noPerm.replaceAll("&", "§");
	sender.sendMessage(prefix + noPerm);
	}
  }
return false;
}
	
	 public void onEnable()
	 {
		 // Defaults must be in place before the status is read and before any handler reads a
		 // message key.
		 loadConfig();
		 System.out.println("Wartungen Reloaded ;)");
		 saveConfig();
	    // A missing Wartung.Status leaves maintenance off.
	    Wartung = getConfig().get("Wartung.Status") != null ? getConfig().getBoolean("Wartung.Status") : false;

	    
	   Bukkit.getPluginManager().registerEvents(this, this);
	 }
	 
	 @EventHandler
	 public void onLogin(PlayerLoginEvent e)
	 {
		 // Refusing at login keeps the player from joining at all. Wartung.bleiben lets staff in.
		 if(Wartung == true && !e.getPlayer().hasPermission("Wartung.bleiben"))
		 {
			   String line1 = getConfig().getString("Kick.Line1");
			   line1 = line1.replaceAll("&", "§");
			   String line2 = getConfig().getString("Kick.Line2");
			   line2 = line2.replaceAll("&", "§");
			   String line3 = getConfig().getString("Kick.Line3");
			   line3 = line3.replaceAll("&", "§");
			   String line4 = getConfig().getString("Kick.Line4");
			   line4 = line4.replaceAll("&", "§");
			   e.disallow(PlayerLoginEvent.Result.KICK_OTHER, line1 + "\n" + line2 + "\n" + line3 + "\n" + line4);
			   
		 }
	 }
	 
     @EventHandler
     public void onKick(PlayerKickEvent e)
     {
    	 // Outside maintenance the kick message stays untouched. During maintenance, players with
    	 // the permission get an announcement and everyone else leaves silently.
    	 if(Wartung == true)
    	 {
    		 if(e.getPlayer().hasPermission("Wartungen.bleiben"))
        	 {
        		 String prefix = getConfig().getString("Wartung.Prefix");
        		 prefix = prefix.replaceAll("&", "§");  
        		 e.setLeaveMessage(prefix + "§7" + e.getPlayer().getDisplayName() + " §cist wegen Wartungsarbeiten weg!");

        	 }
        	 else
        	 {
        		 e.setLeaveMessage("");
        	 }
    	 }
	}
     
     @EventHandler
     public void onLeave(PlayerQuitEvent e)
     {
    	 // This follows the same rule for ordinary quits, checked against Wartung.bleiben.
    	 if(Wartung == true)
    	 {
    		 if(e.getPlayer().hasPermission("Wartung.bleiben"))
        	 {
        		 String prefix = getConfig().getString("Wartung.Prefix");
        		 prefix = prefix.replaceAll("&", "§");  
        		 e.setQuitMessage(prefix + e.getPlayer().getDisplayName() + " §cist geleavt.");

        	 }
        	 else
        	 {
        		 e.setQuitMessage("");
        	 }
    	 }
    
	}
	
	@EventHandler
	public void onPing(ServerListPingEvent e)
	{
		 // The server-list entry changes only while maintenance is on. The shown maximum becomes
		 // Wartung.Slots (default 0) and the MOTD becomes two config lines joined by a newline.
		 if(Wartung == true)
   	 {
			 int slots = getConfig().getInt("Wartung.Slots");
			 e.setMaxPlayers(slots);
			 String line1 = getConfig().getString("MOTD.Line1");
			 line1 = line1.replaceAll("&", "§");
			 String line2 = getConfig().getString("MOTD.Line2");
			 line2 = line2.replaceAll("&", "§");
			 e.setMotd(line1 + "\n" + line2);
   	 }
	 }
     
  private void loadConfig() {
 	 // addDefault with copyDefaults(true) fills in only the keys missing from the file and keeps
 	 // any values the user already set. Saving and then reloading writes those defaults out with
 	 // this header and rereads the file.
 	 getConfig().options().header("Hier kannst du alle Nachrichten ändern.");
 	 getConfig().addDefault("Wartung.Prefix", "&3Wartungsarbeiten &8✖ &c");
 	 getConfig().addDefault("Wartung.Slots", 0);
 	 getConfig().addDefault("Wartung.NoPerm", " &cSorry, aber das darfst du nicht!");
 	 getConfig().addDefault("MOTD.Line1", "&eDEINSERVERNAME.NET - VERSIONEN");
 	 getConfig().addDefault("MOTD.Line2", "&cWARTUNGSARBEITEN");
 	 getConfig().addDefault("Kick.Line1", "&eDEINSERVER.NET");
	 getConfig().addDefault("Kick.Line2", "");
	 getConfig().addDefault("Kick.Line3", "&cMOMENTAN WARTUNGEN");
	 getConfig().addDefault("Kick.Line4", "&cBitte geduld haben.");
	 getConfig().options().copyDefaults(true);

	 getConfig().getString("MOTD.Line1");
	 getConfig().getString("MOTD.Line2");
	 getConfig().getString("Kick.Line1");
	 getConfig().getString("Kick.Line2");
	 getConfig().getString("Kick.Line3");
	 getConfig().getString("Kick.Line4");
	 getConfig().getString("Wartung.Prefix");
	 getConfig().getString("Wartung.Slots");
	 getConfig().getString("Wartung.NoPerm");
	 saveConfig();
	 reloadConfig();
  }
	 
}
