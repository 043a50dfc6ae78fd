/*
 * Tests ServerInteractTask against an HttpServer of the test's own on a free local port. checkIn
 * resets the two fields the listener fills, serves one status and body at /interface.php, runs the
 * task, waits for it, then idles the main looper so the listener callback runs. The tests then
 * read either the parsed ServerResponse or the failure flag.
 */
package com.evtevex.server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ServerInteractTaskTest {

	/**
	 * Set only by setResponse. It stays null whenever the task reports failure.
	 */
	private ServerResponse response;
	private boolean failed;

	/** Runs the check-in against a server of the test's own that answers with this status and body. */
	private void checkIn(int status, String reply) throws Exception {
		response = null;
		failed = false;
		// Port 0 lets the OS pick a free port, which is read back for the request URL below.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/interface.php", exchange -> {
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		ServerRequest request = new ServerRequest();
		request.setUrl("http://localhost:" + server.getAddress().getPort() + "/interface.php");
		try {
			new ServerInteractTask(request, new AsyncTaskListener() {
				public void setResponse(ServerResponse serverResponse) {
					response = serverResponse;
				}

				public void serverFail() {
					failed = true;
				}
			}).execute().get();
			shadowOf(getMainLooper()).idle();
		} finally {
			// The server is stopped even when the task throws, so no listener is left behind.
			server.stop(0);
		}
	}

	@Test
	public void onlyAnOkReplyWithErrorZeroGivesAResponseAndTheRestFail() throws Exception {
		checkIn(500, "<r><en>0</en></r>");
		assertTrue(failed);
		assertNull(response);
		// A 200 status is not enough: a body with no en element fails, and so does a nonzero en.
		checkIn(200, "<r/>");
		assertTrue(failed);
		assertNull(response);
		checkIn(200, "<r><en>3</en></r>");
		assertTrue(failed);
		assertNull(response);
		checkIn(200, "<r><en>0</en></r>");
		assertFalse(failed);
		assertEquals(0, response.getErrno());
	}

	@Test
	public void fieldsThatAreMissingOrBadKeepTheirDefaults() throws Exception {
		// ai is not a number and fu is empty, so both stay 0. pi is absent, so the picture address
		// stays null, while well-formed fields still parse.
		checkIn(200, "<r><en>0</en><ai>x</ai><wi>7</wi><fu></fu><pc>1</pc><pd>http://d/g.apk</pd></r>");
		assertEquals(0, response.getAdId());
		assertEquals(7, response.getAwardId());
		assertEquals(0, response.getForceUpdate());
		assertEquals(1, response.getHasPromo());
		assertNull(response.getPromoPicUrl());
		assertEquals("http://d/g.apk", response.getPromoDownUrl());
	}
}
