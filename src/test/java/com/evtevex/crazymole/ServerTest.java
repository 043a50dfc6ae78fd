/*
 * Runs the app's server check-in end to end. The first test starts GameServer.java as a separate
 * JVM on port 80, logging to target/game-server.log. It checks that the promotion dialog shows
 * once, that "yes" stores the download address, saves gold and opens the address, and that the
 * query the app sent reaches the log. The second test covers no server, an empty reply and an
 * error reply, and expects no dialog and the main menu each time.
 */
package com.evtevex.crazymole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evtevex.crazymole.data.CrazyMoleDBHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	/**
	 * Both stdout and stderr of the server process land here, which is what the final assertion
	 * reads.
	 */
	private static final File LOG = new File("target/game-server.log");

	/** The game server's stand-in, started as the README starts it. */
	private static Process startStandIn() throws Exception {
		Process server = new ProcessBuilder("java", "stubs/server/GameServer.java").redirectErrorStream(true)
				.redirectOutput(LOG).start();
		// A successful connect on port 80 is the only readiness signal. 200 tries with 100 ms
		// sleeps give the server about 20 seconds before the process is killed.
		for (int i = 0; i < 200; i++) {
			try (Socket socket = new Socket("localhost", 80)) {
				return server;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		server.destroy();
		throw new AssertionError("the stand-in did not start");
	}

	@Test
	public void aPromotionIsOfferedOnceAndYesStoresItGivesGoldAndOpensTheDownload() throws Exception {
		Process server = startStandIn();
		try {
			CrazyMole app = Host.launch().get();
			// Host.background() is called before the latest dialog is read. The dialog is expected
			// to exist only after that call.
			Host.background();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(View.VISIBLE, dialog.findViewById(R.id.pop_pro_pic).getVisibility());
			String text = ((TextView) dialog.findViewById(R.id.tv_score)).getText().toString();
			assertTrue(text, text.startsWith(app.getString(R.string.promo_forward)));
			assertTrue(text, text.endsWith(app.getString(R.string.promo_end)));
			assertNotNull(app.findViewById(R.id.menu_endless));

			dialog.findViewById(R.id.pop_yes).performClick();
			String download = "http://server.example/download/game.apk";
			assertTrue(CrazyMoleDBHelper.instance.hasPromo(download));
			// The stored money is read back from preferences, so the award must be committed, not
			// just held in memory.
			assertEquals(1000, app.getSharedPreferences("CrazyMole_Setting", 0).getInt("money", 0));
			Intent opened = shadowOf(app).getNextStartedActivity();
			assertEquals(download, opened.getDataString());

			// The dialog record is cleared and the app launched again. Because the address is now
			// in the database, the second launch must show nothing.
			ShadowDialog.reset();
			Host.launch();
			Host.background();
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			// The process is destroyed and awaited before the log is read, so everything it
			// printed is already in the file.
			server.destroy();
			server.waitFor();
		}
		assertTrue(Files.readAllLines(LOG.toPath())
				.contains("check-in: game_id=5&channel_id=1&imei=5null&version=1.0&level=1&dpi=480"));
	}

	@Test
	public void withNoServerAnEmptyReplyOrAnErrorNothingIsShownAndTheMenuFollows() throws Exception {
		// There are three cases in turn. Null runs with no server at all, "<r/>" is an empty
		// reply, and the last has en=1 with a full promotion that must still be ignored.
		for (String reply : new String[] { null, "<r/>", "<r><en>1</en><pc>1</pc><pi>x</pi><pd>y</pd></r>" }) {
			HttpServer server = null;
			if (reply != null) {
				// Binds the same port 80 the app calls, so a leftover listener from another test
				// would make this throw.
				server = HttpServer.create(new InetSocketAddress(80), 0);
				server.createContext("/interface.php", exchange -> {
					byte[] body = reply.getBytes(StandardCharsets.UTF_8);
					exchange.sendResponseHeaders(200, body.length);
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(body);
					}
				});
				server.start();
			}
			try {
				ShadowDialog.reset();
				CrazyMole app = Host.launch().get();
				Host.background();
				// The reply doubles as the failure message, so a broken case names itself. It is
				// null for the no-server case.
				assertNull(reply, ShadowDialog.getLatestDialog());
				assertNotNull(app.findViewById(R.id.menu_endless));
			} finally {
				if (server != null) {
					// Stopping with no delay frees port 80 before the next case binds it again.
					server.stop(0);
				}
			}
		}
	}
}
