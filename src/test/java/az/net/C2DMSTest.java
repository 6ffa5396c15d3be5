/*
 * Runs C2DMS against a local C2dmServer, pointing the static AuthURL and SendURL at it before each
 * test and stopping the server after. The server records each message it receives as a map of form
 * fields, which the tests read back. The password contains '&', '=' and '+', characters that a
 * form body has to encode.
 */
package az.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import c2dm.C2dmServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Push sends against the stand-in of stubs/c2dm on 127.0.0.1. */
public class C2DMSTest {
	C2dmServer server;

	@Before
	public void start() throws Exception {
		server = new C2dmServer("ops+push@example.org", "p&ss=w0rd+");
		String base = server.start();
		// The URLs are static, so they have to be set before any C2DMS logs in or sends.
		C2DMS.AuthURL = base + "/auth";
		C2DMS.SendURL = base + "/send";
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void logsInOnceAndSendsWithTheToken() throws Exception {
		C2DMS push = new C2DMS("ops+push@example.org", "p&ss=w0rd+");
		push.send("device-1", "data.msg=hello");
		// getAuthKey(null, null) returns the token the earlier send obtained, so this second
		// message needs no new login; sendData returns the server's reply body.
		assertEquals("id=0:2", C2DMS.sendData("device-2", "k", "data.msg=again", push.getAuthKey(null, null)));
		assertEquals(2, server.messages.size());
		assertEquals("hello", server.messages.get(0).get("data.msg"));
		assertEquals("device-1", server.messages.get(0).get("registration_id"));
		// The send call supplies its own collapse key, longer than 10 characters, when none is
		// given.
		assertTrue(server.messages.get(0).get("collapse_key").length() > 10);
	}

	@Test
	public void aWrongPasswordOrTokenIsRefused() throws Exception {
		try {
			new C2DMS("ops+push@example.org", "bad").send("device-1", "data.msg=x");
			fail();
		} catch (Exception e) {
			// A wrong password fails at login with status 403.
			assertTrue(e.getMessage(), e.getMessage().contains("403"));
		}
		try {
			C2DMS.sendData("device-1", "k", "data.msg=x", "forged");
			fail();
		} catch (Exception e) {
			// A token the server never issued fails at send with status 401.
			assertTrue(e.getMessage(), e.getMessage().contains("401"));
		}
	}
}
