/*
 * Drives the Wartung plugin through the stub console in a temporary folder, then checks the chat
 * output and the saved config.yml for maintenance on and off, permission nodes, config reloads,
 * server pings, refused logins and leave messages. Each test sends text lines to Console.handle
 * through run, which builds the console on first use, so setting server to null restarts it on the
 * same folder.
 */
package de.Dravilio.wartung;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Console;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest
{
	static final String PREFIX = "§3Wartungsarbeiten §8✖ §c";
	static final String KICK = "§eDEINSERVER.NET\n\n§cMOMENTAN WARTUNGEN\n§cBitte geduld haben.";

	@TempDir
	Path folder;
	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	Console server;

	String run(String... lines) throws Exception
	{
		if (server == null)
		{
			server = new Console(folder.toFile(), bytes);
		}
		for (String line : lines)
		{
			server.handle(line);
		}
		// The whole buffer is returned, not only what this call printed, so a negative contains
		// check also covers everything printed earlier in the same test.
		return bytes.toString("UTF-8");
	}

	String config() throws Exception
	{
		return Files.readString(folder.resolve("plugins/Wartung/config.yml"));
	}

	@Test
	void startWritesConfigAndRestartKeepsStatus() throws Exception
	{
		run("/wartung on");
		// Dropping the console makes the next run enable a new plugin instance on the same folder,
		// so the refused login checks that the maintenance status outlived the restart.
		server = null;
		assertTrue(run("join Bob").contains("[Bob] " + KICK));
		assertTrue(config().startsWith("# Hier kannst du alle Nachrichten ändern.\n"));
	}

	@Test
	void onKicksAllButIgnoreAndOffLetsLoginsPass() throws Exception
	{
		String out = run("join Alice", "join Bob InWartung.ignore", "/wartung on");
		assertTrue(out.contains("[Bob] " + PREFIX + " §cWartungen sind nun §4AN") && out.contains("[Alice] " + KICK));
		assertTrue(!out.contains("[Bob] " + KICK));
		out = run("/wartung off", "join Carl");
		assertTrue(out.contains(PREFIX + " §cWartungen sind nun §aAUS") && out.contains("[Carl] Carl joined"));
		assertTrue(config().contains("Status: false"));
	}

	@Test
	void answersFollowNodesAndReloadedConfig() throws Exception
	{
		run("join Admin Wartung.allow Wartung.reload", "join User Wartung.allow", "join Nobody");
		// Changing the prefix on disk before the reload lets the assertions show which answers
		// used the reloaded text; the &-codes written to the file come back as § codes.
		Files.writeString(folder.resolve("plugins/Wartung/config.yml"), config().replace("&3Wartungsarbeiten &8✖ &c", "&3W"));
		String out = run("Admin /wartung reload", "User /wartung reload", "Admin /wartung a b", "User /wartung", "Nobody /wartung on");
		assertTrue(out.contains("[User] §3W §4Nutze /Wartung"));
		assertTrue(out.contains("[Admin] §3W §c/wartung [on/off/reload]") && out.contains("[User] §3W §c/wartung [on/off]"));
		assertTrue(out.contains("[Nobody] §3W §cSorry, aber das darfst du nicht!") && !out.contains("§4AN"));
	}

	@Test
	void maintenanceRulesLoginsLeavesAndPings() throws Exception
	{
		// The first ping comes before maintenance and the second during it; every quit and kick
		// comes after the switch, and the assertions expect none of them to print the stub's
		// default left the game line.
		String out = run("ping", "join Quiet InWartung.ignore", "join Guard InWartung.ignore", "/wartung on", "join Bob",
				"join Staff Wartung.bleiben Wartungen.bleiben", "ping", "quit Quiet", "kick Guard", "kick Staff",
				"join Staff Wartung.bleiben", "quit Staff");
		assertTrue(out.contains("MOTD: A Minecraft Server\nSlots: 20") && out.contains("[Bob] " + KICK));
		assertTrue(out.contains("MOTD: §eDEINSERVERNAME.NET - VERSIONEN\n§cWARTUNGSARBEITEN\nSlots: 0"));
		assertTrue(out.contains("[Console] " + PREFIX + "§7Staff §cist wegen Wartungsarbeiten weg!") && !out.contains("left the game"));
		assertTrue(out.contains("[Console] " + PREFIX + "Staff §cist geleavt."));
	}
}
