/*
 * Runs the Kingdoms plug-in end to end: each test gets a new Server over a fresh temporary folder
 * with the plug-in loaded, then plays console lines through play(), which fails on any printed
 * error. Results are checked against the printed text with assertSees, or against config.yml as
 * saved on disk with saved(). kingdomWith builds the common start, Alice's kingdom K with the
 * given members.
 */
package pl.renvaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts a stand-in server that loads the plug-in as from its jar, then plays console lines. */
class KingdomsTest {

	/**
	 * Starts with a space so "Alice" + CLAIMER makes a craft line. Each later word is one grid row
	 * and "-" is an empty slot, so Server reads cell i from word 2 + i / 3; for example, i = 4
	 * gives STICK in the centre. Crafting works only after /kingdom claimer has opened a
	 * workbench.
	 */
	static final String CLAIMER = " craft -,PAPER,- PAPER,STICK,PAPER -,PAPER,-";

	@TempDir
	File dir;
	Server server;
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		// Main.invited is static, so without the clear it would outlive an earlier test's plug-in
		// instance and carry its invitations into this test.
		Main.invited.clear();
		server = new Server(dir, new PrintStream(out, true, "UTF-8"));
		// Reads plugin.yml from the test class path and runs onEnable, so config.yml is already on
		// disk when a test begins.
		server.loadPlugin(getClass().getClassLoader());
	}

	/** Plays the lines; returns what the server printed, which must hold no error. */
	String play(String... lines) {
		// Drops output from start() and earlier batches, so the result and the error check cover
		// only these lines.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
		// Server.console catches each exception and prints it as "Error on ...", so a failing
		// handler shows up only through this check; a message that itself contains "Error" also
		// fails.
		assertFalse(printed.contains("Error"), printed);
		return printed;
	}

	static void assertSees(String printed, String... parts) {
		for (String part : parts) {
			assertTrue(printed.contains(part), "no \"" + part + "\" in:\n" + printed);
		}
	}

	/** The value at the path in config.yml as it stands on disk. */
	String saved(String path) {
		// Reads the file fresh with no defaults, so only what the plug-in saved counts. A missing
		// path gives null and a section gives its map as text, so assertNull on a kingdom's path
		// means the whole section is gone.
		return new FileConfiguration(new File(dir, "plugins/Kingdoms/config.yml"), null).getString(path);
	}

	/** Alice founds kingdom K and the players join it. */
	void kingdomWith(String... members) {
		play("Alice /kingdom create K");
		for (String member : members) {
			// Moving first makes the server create the member, since an invitation to a name it
			// has never seen fails with "is not online".
			play(member + " move 0 64 0", "Alice /kingdom user invite K " + member, member + " /kingdom user accept");
		}
	}

	@Test
	void enableWritesTheDefaultConfig() {
		assertEquals("world", saved("KingdomsWorld"));
		assertEquals("&aConfig reloaded.", saved("messages.message_reloaded"));
	}

	@Test
	void wrongUseAndTheConsole() {
		assertSees(play("Alice /kingdom"), "[Alice] Wrong syntax");
		assertSees(play("Alice /kingdom fly"), "[Alice] Wrong syntax");
		assertSees(play("/kingdom help"), "[CONSOLE] Do this in game !");
	}

	@Test
	void helpPagesNameTheCommandsThatWork() {
		assertSees(play("Alice /kingdom help"), "plugin Kingdoms v1.0", "Kick player from kingdom - /kingdom user kick");
		assertSees(play("Alice /kingdom help 1"), "site(1/2)", "Kick player from kingdom - /kingdom user kick");
		// The JSON must match key for key: Gson keeps insertion order, so text, hoverEvent and
		// clickEvent follow the order of the TextBuilder calls, and the actions are the enum names
		// in lower case.
		assertSees(play("Alice /kingdom help 2"), "[Alice] (chat) {\"text\":\"If You find any bug please report here. CLICK ME!\","
				+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Bukkit\"},\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://bukkit.org/\"}}");
		assertSees(play("Alice /kingdom help 3"), "[Alice] Try /kingdom help <1 or 2>");
	}

	@Test
	void reloadedConfigServesCommandAndListeners() throws Exception {
		Path file = dir.toPath().resolve("plugins/Kingdoms/config.yml");
		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		// Edits the file after enable, so only a real reload shows the new texts; the break
		// message must change too, so the listeners read the current config.
		Files.write(file, text.replace("Config reloaded.", "Read again.").replace("You cannot break blocks in this kingdom.", "Hands off!")
				.getBytes(StandardCharsets.UTF_8));
		assertSees(play("Alice /kingdom reload"), "[Alice] Read again.");
		// 40 64 40 lies in chunk (2,2), since floorDiv(40,16) = 2. Dave claims it with the
		// claimer, and after the reload Carl, an outsider, breaks a block in that chunk.
		play("Dave /kingdom create D", "Dave /kingdom claimer", "Dave" + CLAIMER, "Dave move 40 64 40");
		assertSees(play("Dave use", "Alice /kingdom reload", "Carl break 40 64 40"), "[Dave] This chunk is now your kingdom's land.",
				"[Carl] Hands off!", "Carl was stopped");
	}

	@Test
	void createAKingdom() {
		assertSees(play("Alice /kingdom create K"), "[Alice] Your kingdom was founded.");
		assertEquals("Alice", saved("kingdoms.K.players"));
		assertEquals("true", saved("Alice.king"));
		assertSees(play("Alice /kingdom create L", "Bob /kingdom create", "Bob /kingdom create K", "/deny Carl kingdoms.create", "Carl /kingdom create C"),
				"[Alice] You are already in a kingdom.", "[Bob] Wrong syntax", "[Bob] This kingdom already exists.", "[Carl] You do not have permission");
		assertNull(saved("kingdoms.L"));
		assertEquals("Alice", saved("kingdoms.K.players"));
	}

	@Test
	void removeAKingdom() {
		kingdomWith("Bob");
		assertSees(play("Alice /kingdom remove X"), "[Alice] This kingdom does not exist.");
		assertSees(play("Alice /kingdom remove K"), "[Alice] Your kingdom was removed.");
		assertNull(saved("kingdoms.K"));
		assertNull(saved("Alice"));
		assertNull(saved("Bob"));
	}

	@Test
	void claimTheChunkOneStandsIn() {
		kingdomWith();
		// 20, -5 and 31, -16 both fall in chunk (1,-1): floorDiv(20,16) = 1, floorDiv(-5,16) = -1,
		// floorDiv(31,16) = 1 and floorDiv(-16,16) = -1. So the second claim hits the first.
		assertSees(play("Alice move 20 64 -5", "Alice /kingdom claim K"), "[Alice] This chunk is now your kingdom's land.");
		assertSees(play("Alice move 31 64 -16", "Alice /kingdom claim K"), "[Alice] This chunk is already claimed.");
		assertSees(play("Alice /kingdom claim X", "Alice /kingdom claim", "Carl move 50 64 50", "Carl /kingdom claim K"),
				"[Alice] This kingdom does not exist.", "[Alice] Give the name", "[Carl] This kingdom does not exist.");
		assertNull(saved("chunk.Chunk(world,3,3)"));
		// Only the world named by KingdomsWorld ("world" by default) allows claims; the extra word
		// moves Alice into a world named nether.
		assertSees(play("Alice move 40 64 40 nether", "Alice /kingdom claim K"), "[Alice] Land cannot be claimed in this world.");
		assertSees(play("/deny Alice kingdoms.claim", "Alice /kingdom claim K"), "[Alice] You do not have permission");
	}

	@Test
	void onlyTheKingSetsTheHomeMembersGoThere() {
		kingdomWith("Bob");
		assertSees(play("Bob /kingdom home"), "[Bob] The kingdom home is not set.");
		assertSees(play("Alice move 8 70 9", "Alice /kingdom sethome"), "[Alice] The kingdom home is set.");
		play("Bob move 50 64 50", "Bob /kingdom sethome");
		assertSees(play("Bob /kingdom home"), "Bob was teleported to 8.0 70.0 9.0 in world");
	}

	@Test
	void inviteAPlayer() {
		play("Alice /kingdom create K", "Bob /kingdom create B", "Carl move 0 64 0");
		assertSees(play("Alice /kingdom user invite K Carl"), "[Carl] You are invited to kingdom K.");
		assertSees(play("Alice /kingdom user invite K Dave"), "[Alice] Dave is not online.");
		assertSees(play("Alice /kingdom user invite K Bob"), "[Alice] Bob is already in a kingdom.");
		assertSees(play("Bob /kingdom user invite K Carl"), "[Bob] Only the king of this kingdom can do this.");
	}

	@Test
	void acceptAnInvitationTypedInAnotherCase() {
		play("Alice /kingdom create K");
		assertSees(play("Bob /kingdom user accept"), "[Bob] You have no invitation.");
		// The invitation is typed as "bob", and Bob must still find it; the server looks players
		// up without regard to case.
		assertSees(play("Alice /kingdom user invite K bob", "Bob /kingdom user accept"), "[Bob] You joined kingdom K.");
		assertEquals("Alice , Bob", saved("kingdoms.K.players"));
		assertEquals("K", saved("Bob.kingdom"));
		play("Carl move 0 64 0", "Dave move 0 64 0", "Alice /kingdom user invite K Carl", "Alice /kingdom user invite K Dave");
		// Carl founds C while invited, so his accept is refused; Dave's invitation points at K,
		// which is removed before he accepts.
		assertSees(play("Carl /kingdom create C", "Carl /kingdom user accept", "Alice /kingdom remove K", "Dave /kingdom user accept"),
				"[Carl] You are already in a kingdom.", "[Dave] This kingdom does not exist.");
		assertEquals("true", saved("Carl.king"));
		assertNull(saved("kingdoms.K"));
	}

	@Test
	void kickAMember() {
		kingdomWith("Bob");
		assertSees(play("Alice /kingdom user kick Bob"), "[Alice] The player was kicked", "[Bob] You were kicked");
		assertNull(saved("Bob"));
		assertFalse(saved("kingdoms.K.players").contains("Bob"));
	}

	@Test
	void leaveTheKingdom() {
		kingdomWith("Bob", "Carl");
		assertSees(play("Bob /kingdom user leave"), "[Bob] You left the kingdom.");
		assertFalse(saved("kingdoms.K.players").contains("Bob"));
		assertSees(play("Bob /kingdom user leave"), "[Bob] You are not in a kingdom.");
		// Alice is the king, so her leaving dissolves K and removes Carl's entry as well.
		assertSees(play("Alice /kingdom user leave"), "[Alice] You left the kingdom.");
		assertNull(saved("kingdoms.K"));
		assertNull(saved("Carl"));
	}

	@Test
	void craftTheClaimer() {
		assertSees(play("Alice /kingdom claimer", "Alice" + CLAIMER), "Alice opened a workbench",
				"Alice crafted 1 STICK {DURABILITY=1} \"Claimer\" [Right Click to claim chunk]");
	}

	@Test
	void claimWithTheClaimer() {
		play("Alice /kingdom claimer", "Alice" + CLAIMER);
		assertSees(play("Alice use"), "[Alice] You are not in a kingdom.");
		play("Alice /kingdom create K", "Alice move 40 64 40");
		assertSees(play("Alice use"), "[Alice] This chunk is now your kingdom's land.");
		assertSees(play("Alice use"), "[Alice] This chunk is already claimed.");
		assertSees(play("Alice move 40 64 40 nether", "Alice use"), "[Alice] Land cannot be claimed in this world.");
		assertSees(play("/deny Alice kingdoms.claim", "Alice use"), "[Alice] You do not have permission");
	}

	@Test
	void enteringAClaimShowsItsKingdomAndDropsItOnceTheKingdomIsGone() {
		kingdomWith();
		play("Alice /kingdom claim K");
		// Alice was created at 0 64 0, so her claim is chunk (0,0); a type 2 packet prints as the
		// action bar.
		assertSees(play("Carl move 15 64 15"), "[Carl] (action bar) {\"text\":\"You entered kingdom K\"}");
		assertFalse(play("Carl move 16 64 15").contains("entered"));
		// Carl walks back into the old claim after K is gone; play() fails if that raises an
		// error, and Dave's claim then proves the chunk was freed.
		play("Alice /kingdom remove K", "Carl move 1 64 1");
		assertSees(play("Dave /kingdom create D", "Dave /kingdom claim D"), "[Dave] This chunk is now your kingdom's land.");
	}

	@Test
	void outsidersCannotBreakOrPlaceInAClaim() {
		kingdomWith("Bob");
		play("Alice /kingdom claim K");
		assertSees(play("Carl break 3 64 3", "Carl place 3 64 3"), "[Carl] You cannot break blocks", "Carl was stopped: break cancelled",
				"[Carl] You cannot place blocks", "Carl was stopped: place cancelled");
		assertSees(play("Bob break 3 64 3", "Carl place 20 64 3", "/op Carl", "Carl place 3 64 3"), "Bob broke the block",
				"Carl placed a block at 20", "Carl placed a block at 3");
		assertSees(play("Alice /kingdom remove K", "Dave break 3 64 3", "Dave place 3 64 3"), "Dave broke the block", "Dave placed a block at 3");
	}

	@Test
	void aNameThatIsPartOfAnotherIsNotTakenForIt() {
		kingdomWith("Bobby");
		play("Alice /kingdom claim K");
		// Bob is not a member, though "Bob" is part of "Bobby" in the saved list "Alice , Bobby".
		// After that, kicking Bob must leave Bobby in.
		assertSees(play("Bob place 1 64 1"), "Bob was stopped");
		play("Alice /kingdom user invite K Bob", "Bob /kingdom user accept", "Alice /kingdom user kick Bob");
		assertSees(play("Bobby place 1 64 1"), "Bobby placed a block");
	}
}
