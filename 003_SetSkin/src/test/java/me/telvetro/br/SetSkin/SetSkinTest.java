/*
 * Runs the SetSkin plug-in in a new Server per run call and checks what it prints. The static
 * block makes every https connection in the JVM fail with an IOException and notes the thread that
 * tried. As a result the plug-in's paid-account check always fails, and the tests can check which
 * thread it ran on. resposta is tested directly on file URLs, which that handler leaves alone.
 */
package me.telvetro.br.SetSkin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SetSkin loaded from its classes by the stand-in server, driven by console lines. The paid-account
 * check can't reach its address here, so the default skin Alex of config.yml is the one set.
 */
class SetSkinTest {
	/** The thread that last asked the check's https address, which these tests refuse. */
	static volatile Thread asked;

	static {
		// A factory can be set only once per JVM, since a second call throws an Error, hence the
		// static block; returning null for other protocols keeps their default handlers, so file
		// URLs still open.
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) throws IOException {
				// Recorded before throwing, so a test can compare it with the thread running the
				// console lines.
				asked = Thread.currentThread();
				throw new IOException("no network in the tests");
			}
		});
	}

	@TempDir
	File dir;

	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server server = new Server(dir, new PrintStream(out, true, "UTF-8"));
		server.load(new File("target/classes"));
		server.console(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString("UTF-8");
	}

	static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part), part + " not in:\n" + out);
		}
	}

	@Test
	void enableWritesTheConfigAndRefusesTheConsole() throws Exception {
		String out = run("setskin Notch");
		assertTrue(new File(dir, "plugins/SetSkin/config.yml").isFile());
		has(out, "§a------------[SetSkin]------------\n", "§cOnly players can use this command.",
				"§c------------[SetSkin]------------\n");
	}

	@Test
	void joinAndRespawnSetTheSkin10TicksLater() throws Exception {
		// After 9 ticks status still shows skin Steve; one more tick applies Alex, and a respawn
		// followed by 10 ticks applies it a second time.
		String out = run("join Steve", "wait 9", "Steve status", "wait 1", "Steve status", "Steve die", "Steve respawn",
				"wait 10");
		has(out, "skin Steve,", "Steve now shows the skin Alex\nSteve: health 20.0", "skin Alex,");
		assertEquals(2, out.split("Steve now shows the skin Alex").length - 1);
		// The thread running these lines is also the server's, so the recorded thread must differ
		// from it.
		assertNotSame(Thread.currentThread(), asked);
	}

	@Test
	void setskinShowsANameOrResetsWithAMessage() throws Exception {
		// The confirmation comes at once and the status right after still shows no change; the
		// failed check sets Alex a tick later, and reset sets Alex again.
		String out = run("join Steve", "perm Steve setskin.use", "wait 10", "Steve /setskin Notch", "Steve status", "wait 1",
				"Steve /setskin reset", "wait 1");
		// The check runs off the server's thread, so the skin is set in a later tick, not in the command.
		has(out, "[Steve] §aYou now show the skin of Notch.\nSteve: health",
				"open nothing\nSteve now shows the skin Alex\n[Steve] §aYour skin is reset.\nSteve now shows the skin Alex");
		assertNotSame(Thread.currentThread(), asked);
	}

	@Test
	void setskinRefusesNoArgumentAndNoPermission() throws Exception {
		// Without setskin.use the command is refused; with it, no argument gives the usage, and
		// neither sets a skin.
		String out = run("join Steve", "Steve /setskin Notch", "perm Steve setskin.use", "Steve /setskin");
		has(out, "[Steve] §cYou do not have permission to do that.", "[Steve] §cUsage: /setskin <player|reset>");
		assertFalse(out.contains("now shows"), out);
	}

	@Test
	void respostaIsTrueOnlyForABodyHoldingTrue() throws Exception {
		File body = new File(dir, "body");
		Files.write(body.toPath(), "{\"paid\": true}".getBytes());
		// A body holding {"paid": true} gives true and a body of false gives false, while a
		// missing file gives false instead of an exception.
		assertTrue(Main.resposta(body.toURI().toString()));
		Files.write(body.toPath(), "false".getBytes());
		assertFalse(Main.resposta(body.toURI().toString()));
		assertFalse(Main.resposta(new File(dir, "missing").toURI().toString()));
	}
}
