/*
 * Runs the HelpGUI plugin on the scripted Server by typing console-style lines and checking
 * messages, menus and server output, with a fresh temporary plugins folder for each test. Three
 * players join before each test, and their join order sets the order of heads in the menus. The
 * config helper rewrites config.yml and requires the reload reply before any later step relies on
 * the new settings.
 */
package com.branovik;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpGUITest {
	/**
	 * Expected at the start of each plugin reply checked here, and used alone as the title of the
	 * main /help menu.
	 */
	private static final String PREFIX = "§9Help §8> §7";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		server.load(getClass().getClassLoader());
		// Asker holds no permission, and Staff holds helpgui.admin, which the config helper needs
		// for /hgui reload. Alex holds group.mod, which /help group:mod finds.
		server.type("join Asker world");
		server.type("join Staff world helpgui.admin");
		server.type("join Alex world group.mod");
	}

	private String last(String name) {
		List<String> sent = server.getPlayer(name).messages;
		// Throws when the player was sent nothing, which fails the test.
		return sent.get(sent.size() - 1);
	}

	private Inventory menu(String name) {
		return server.getPlayer(name).view == null ? null : server.getPlayer(name).view.top;
	}

	private List<String> heads(String name) {
		List<String> heads = new ArrayList<>();
		// Collects display names from slot 9 up to the first empty slot, so heads must sit in
		// consecutive slots. Because Staff joined before Alex, Asker's menu gives [Staff, Alex].
		for (int i = 9; menu(name).getItem(i) != null; i++) heads.add(menu(name).getItem(i).getItemMeta().getDisplayName());
		return heads;
	}

	private void config(String yaml) throws Exception {
		// The plugin's data folder is named after the name in its plugin.yml, so this replaces the
		// live config.
		Files.write(new File(folder.getRoot(), "HelpGUI/config.yml").toPath(), yaml.getBytes());
		server.type("Staff /hgui reload");
		assertEquals(PREFIX + "§aConfig and lang reloaded.", last("Staff"));
	}

	@Test
	public void enableWritesDefaultsAndConvertsOldPlaceholders() throws Exception {
		File lang = new File(folder.getRoot(), "HelpGUI/lang.yml");
		assertTrue(new File(folder.getRoot(), "HelpGUI/config.yml").exists());
		assertTrue(server.output.contains("HelpGUI loaded"));
		// Turns each %player% into the old {PLAYER} form. A second Server on the same folder then
		// reloads the plugin, which must write %player% back and report what it found.
		Files.write(lang.toPath(), new String(Files.readAllBytes(lang.toPath()), "UTF-8").replace("%player%", "{PLAYER}").getBytes("UTF-8"));
		server = new Server(folder.getRoot());
		server.load(getClass().getClassLoader());
		String text = new String(Files.readAllBytes(lang.toPath()), "UTF-8");
		assertTrue(text.contains("You asked %player% for help.") && text.contains("'&e%player% needs your help!'"));
		assertTrue(server.output.contains("§b[HelpGUI] Found old placeholders \"{PLAYER}\" in lang.yml"));
	}

	@Test
	public void helpOpensMenuOfOtherPlayers() {
		server.type("Asker /help");
		Inventory menu = menu("Asker");
		assertEquals(PREFIX, menu.getName());
		assertEquals("§7Click a head to ask that player for help", menu.getItem(4).getItemMeta().getDisplayName());
		assertEquals("§eSearch a player", menu.getItem(8).getItemMeta().getDisplayName());
		assertEquals(" ", menu.getItem(7).getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("Staff", "Alex"), heads("Asker"));
	}

	@Test
	public void menuListsStaffOrHonoursBlacklistAndWhitelist() throws Exception {
		// The candidates are Staff and Alex. Staff mode lists Staff even though Staff is on
		// DisabledPlayers, the plain list hides Staff, and ChangeToWhitelist keeps only Staff.
		config("HelpGUI: {EnableStaffMode: true, DisabledPlayers: [Staff]}");
		server.type("Asker /help");
		assertEquals(Arrays.asList("Staff"), heads("Asker"));
		config("HelpGUI: {DisabledPlayers: [Staff]}");
		server.type("Asker /help");
		assertEquals(Arrays.asList("Alex"), heads("Asker"));
		config("HelpGUI: {ChangeToWhitelist: true, DisabledPlayers: [Staff]}");
		server.type("Asker /help");
		assertEquals(Arrays.asList("Staff"), heads("Asker"));
	}

	@Test
	public void helpIsRefusedToConsoleDisabledPlayersAndDisabledWorlds() throws Exception {
		server.type("console /help");
		assertTrue(server.output.contains("Only players can use this command."));
		server.type("join Blocked world helpgui.disablehelp");
		server.type("Blocked /help");
		assertEquals(PREFIX + "§cYou may not use /help.", last("Blocked"));
		assertNull(menu("Blocked"));
		server.type("join Op nether op");
		// Op holds every permission, helpgui.disablehelp included, yet the menu opens, so an
		// operator is not refused by it. Only the later DisabledWorlds entry stops Op2.
		server.type("Op /help");
		assertEquals(PREFIX, menu("Op").getName());
		config("HelpGUI: {DisabledWorlds: [nether]}");
		server.type("join Op2 nether op");
		server.type("Op2 /help");
		assertEquals(PREFIX + "§cHelp is disabled in this world.", last("Op2"));
		assertNull(menu("Op2"));
	}

	@Test
	public void helpSearchesByNamePrefixOrGroup() {
		server.type("Asker /help group:");
		assertEquals(Arrays.asList(PREFIX + "§cName a group: /help group:GROUP"), server.getPlayer("Asker").messages);
		// Lowercase a matches no one while A finds only Alex, so name matching is case-sensitive
		// and the asker is left out of results.
		server.type("Asker /help a");
		assertEquals(PREFIX + "§cNo players found.", last("Asker"));
		assertNull(menu("Asker"));
		server.type("Asker /help A");
		assertEquals("§9Help search §8> §7", menu("Asker").getName());
		assertEquals("§a1 players found", menu("Asker").getItem(4).getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("Alex"), heads("Asker"));
		server.type("Staff /help group:mod");
		assertEquals(Arrays.asList("Alex"), heads("Staff"));
	}

	@Test
	public void clickedHeadAsksThatPlayerForHelp() {
		server.type("Asker /help");
		// Asker's menu holds Staff at slot 9 and Alex at slot 10, so this asks Alex.
		server.type("click Asker 10");
		assertNull(menu("Asker"));
		assertEquals(PREFIX + "§aYou asked Alex for help.", last("Asker"));
		assertEquals(PREFIX + "§eAsker needs your help!", last("Alex"));
		server.type("Alex /help S");
		// Staff is the only head in Alex's search menu, at slot 9, and leaves before the click.
		server.type("quit Staff");
		server.type("click Alex 9");
		assertNull(menu("Alex"));
		assertEquals(PREFIX + "§cThat player is no longer online.", last("Alex"));
	}

	@Test
	public void clicksInTheMenuAreCancelledAndTheCompassClosesIt() {
		// Both menus are clicked at slots 20 and 60, where no head lies. The server prints a not
		// cancelled line for any click left uncancelled.
		for (String menu : new String[] {"Asker /help A", "Asker /help"}) {
			server.type(menu);
			server.type("click Asker 60");
			server.type("click Asker 20");
		}
		assertFalse(server.output.toString().contains("not cancelled"));
		assertNotNull(menu("Asker"));
		// The main menu from the last pass is still open, and the compass in slot 8 closes it.
		server.type("click Asker 8");
		assertNull(menu("Asker"));
		assertEquals(PREFIX + "§7Search with /help NAME or /help group:GROUP", last("Asker"));
	}

	@Test
	public void helpguiAnswersAdminsOnly() {
		server.type("Staff /hgui");
		assertEquals(PREFIX + "§cToo few arguments: /hgui help", last("Staff"));
		server.type("Staff /helpgui help");
		assertEquals("§9HelpGUI: §7/hgui help shows this, /hgui reload reloads the files", last("Staff"));
		server.type("Staff /hgui list");
		assertEquals(PREFIX + "§cUnknown argument: /hgui help", last("Staff"));
		server.type("Asker /hgui help");
		assertEquals(PREFIX + "§cNo permission.", last("Asker"));
		server.type("console /hgui");
		assertTrue(server.output.contains("Only players can use this command."));
	}
}
