/*
 * Tests Agency's connection to the local PcHost from AppTestBase, which accepts the user "user"
 * with the password "secret". The password given to addHost decides whether the login succeeds,
 * and awaitLog checks what the PC side recorded. Failures arrive as Message exceptions carrying
 * the app's own error strings.
 */
package azar.app.sremocon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import azar.app.sremocon.activity.AbstractActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Connecting to the PC: the login, and the errors that reach the user. */
public class AgencyTest extends AppTestBase {

	@Test
	public void loginIsAcceptedWithTheRightPassword() throws Exception {
		addHost("secret");
		Agency.getInstance().connect();
		awaitLog("login: user accepted");
		// The size comes back as two values, width and height.
		assertEquals(2, Agency.getInstance().getScreenSize().length);
	}

	@Test
	public void refusedLoginTellsTheReasonAsAToast() throws Exception {
		addHost("wrong");
		try {
			Agency.getInstance().connect();
			fail("the PC let a wrong password in");
		} catch (Message e) {
			// A refused login raises a Message that contains the err_certification text.
			assertTrue(e.getMessage(), e.getMessage().contains(Util.getString("err_certification")));
			AbstractActivity.processError(RuntimeEnvironment.getApplication(), e);
			// processError posts the toast to the main looper, so the looper has to run before the
			// toast exists.
			idle();
			assertEquals(e.getMessage(), ShadowToast.getTextOfLatestToast());
		}
		// A replacement that holds a backslash and "$1" must appear literally, not be read as
		// regex syntax.
		assertTrue(Util.getFormatString("err_conn", "C:\\ $1").contains("C:\\ $1"));
	}

	@Test
	public void noChosenPcGivesErrNopc() {
		try {
			// With no host chosen, connect fails at once with the err_nopc text.
			Agency.getInstance().connect();
			fail("connected without a host");
		} catch (Message e) {
			assertEquals(Util.getString("err_nopc"), e.getMessage());
		}
	}

	@Test
	public void screenSizeAndCaptureDecodeToABitmap() throws Exception {
		addHost("secret");
		// There is no explicit connect here, yet the call still reaches the PC and returns 1024 by
		// 768.
		int[] size = Agency.getInstance().getScreenSize();
		assertEquals(1024, size[0]);
		assertEquals(768, size[1]);
		// As the PC's log line confirms, this captures a 512x384 area at 0,0 and scales it to a
		// 256x192 bitmap.
		Bitmap bmp = Agency.getInstance().getScreen(0, 0, 512, 384, 256, 192, 60, false);
		assertEquals(256, bmp.getWidth());
		assertEquals(192, bmp.getHeight());
		awaitLog("capture 512x384+0+0 as 256x192");
	}
}
