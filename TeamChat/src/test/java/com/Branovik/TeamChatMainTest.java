/*
 * Tests the TeamChat plugin on the scripted Server: Admin holds teamchat.admin and teamchat.chat,
 * Mate holds only teamchat.chat, and Guest holds nothing. The sent helper gives what a player was
 * sent, while server.output also holds console replies and each uncancelled chat line as <name>
 * text.
 */
package com.Branovik;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TeamChatMainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		server.load(getClass().getClassLoader());
		server.type("join Admin world teamchat.admin teamchat.chat");
		server.type("join Mate world teamchat.chat");
		server.type("join Guest world");
	}

	private List<String> sent(String name) {
		return server.getPlayer(name).messages;
	}

	@Test
	public void commandAnswersByPermissionArgumentAndSender() {
		server.type("Guest /tc reload");
		server.type("Admin /tc");
		server.type("Admin /teamchat list");
		server.type("console /teamchat");
		server.type("console /tc list");
		assertEquals(Arrays.asList("§7TeamChat §9>> §cNo Permissions!"), sent("Guest"));
		// A bare /tc gets the prefixed hint, while /teamchat list gets an unprefixed usage line
		// naming the label typed.
		assertEquals(Arrays.asList("§7TeamChat §9>> §c/tc reload", "/teamchat reload"), sent("Admin"));
		assertTrue(server.output.containsAll(Arrays.asList("TeamChat >> /tc reload", "/tc reload")));
	}

	@Test
	public void reloadReadsTheChangedConfig() throws Exception {
		File config = new File(folder.getRoot(), "TeamChat/config.yml");
		Files.write(config.toPath(), "Settings: {SymbolForTeamChat: $, ChatFormat: '&a%msg%', ShowOnConsole: false}".getBytes());
		server.type("Admin /tc reload");
		server.type("console /tc reload");
		// Only the leading $ is dropped, so %msg% becomes a&b %playername% $x. The format's &a
		// turns into §a, but the message's &b and %playername% stay as typed.
		server.type("Mate $a&b %playername% $x");
		assertEquals(Arrays.asList("§7TeamChat §9>> §aConfig reloadet!", "§aa&b %playername% $x"), sent("Admin"));
		assertTrue(server.output.contains("TeamChat >> Config reloadet!"));
		// With ShowOnConsole false, no [TeamChat] console line appears.
		assertFalse(server.output.contains("[TeamChat]Mate a&b %playername% $x"));
	}

	@Test
	public void teamChatReachesHoldersOfTeamchatChatOnly() {
		server.type("Mate #hi &c there");
		// The default format shows the sender's name twice and leaves the message's &c literal.
		String line = "§8[§cTeam§8] §7Mate §8(Mate): §fhi &c there";
		assertEquals(Arrays.asList(line), sent("Admin"));
		assertEquals(Arrays.asList(line), sent("Mate"));
		assertTrue(sent("Guest").isEmpty());
		assertTrue(server.output.contains("[TeamChat]Mate hi &c there"));
		assertFalse(server.output.contains("<Mate> #hi &c there"));
	}

	@Test
	public void linesWithoutSymbolOrPermissionGoToNormalChat() {
		// The symbol counts only at the start of a line, and Guest, who lacks teamchat.chat, goes
		// to normal chat.
		server.type("Mate hi #1");
		server.type("Guest #hi");
		assertTrue(sent("Mate").isEmpty());
		assertTrue(server.output.containsAll(Arrays.asList("<Mate> hi #1", "<Guest> #hi")));
	}
}
