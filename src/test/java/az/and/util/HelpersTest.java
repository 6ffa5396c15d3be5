/*
 * Robolectric tests with native graphics for the utility helpers. They cover bitmap resizing,
 * saving and thumbnail loading, shell commands, the active connection type, shared preferences,
 * resources and unit conversion, URL parameters, view rectangles and captures, and downloading a
 * web file. The web test runs a local HTTP server so that one download breaks midway and must
 * leave no file.
 */
package az.and.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import az.and.view.ThumbnailUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
	/**
	 * The Robolectric application context, used as the context for every helper call in this
	 * class.
	 */
	final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void bitmapsResizeSaveAndLoadAsThumbnails() throws Exception {
		Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.RED);
		// With false, the 2:1 image keeps its ratio inside the 100 by 100 square. The red band
		// lies around the middle, so row 10 stays transparent while row 50 is red.
		Bitmap fit = Util.resizeBitmap(wide, 100, 100, false);
		assertEquals(0, fit.getPixel(50, 10));
		assertEquals(Color.RED, fit.getPixel(50, 50));

		File dir = Files.createTempDirectory("thumbs").toFile();
		// The subfolder a does not exist yet, so saveBitmap must create the missing directory
		// before writing.
		assertTrue(Util.saveBitmap(fit, Bitmap.CompressFormat.PNG, 100, dir + "/a/fit.png"));
		// A bare file name with no parent directory must also save. The file lands in the working
		// directory and is deleted there.
		assertTrue(Util.saveBitmap(fit, Bitmap.CompressFormat.PNG, 100, "fit.png"));
		assertTrue(new File("fit.png").delete());
		Files.write(new File(dir, "a/notes.txt").toPath(), "text".getBytes());
		assertTrue(Util.saveBitmap(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG, 100, dir + "/a/photo.png"));
		// There is one slot per file in a, three in all. The text file gives a null slot, and the
		// two images decode to thumbnails no wider than 125.
		Bitmap[] thumbs = ThumbnailUtil.loadThumbnails(dir + "/a");
		assertEquals(3, thumbs.length);
		int decoded = 0;
		for (Bitmap thumb : thumbs) {
			if (thumb != null) {
				decoded++;
				assertTrue(thumb.getWidth() <= 125);
			}
		}
		assertEquals(2, decoded);
		// Loading thumbnails must leave the saved file itself at its full width of 100.
		assertEquals(100, BitmapFactory.decodeFile(dir + "/a/fit.png").getWidth());
	}

	@Test
	public void shellCommandsGiveTheirOutputOrTheirError() throws Exception {
		// cat copies its standard input, so the test expects execCmd to write exit and a newline
		// to the process.
		assertEquals("exit\n", ShellUtil.execCmd("cat"));
		// Twenty runs in a row must each return empty output for a command that prints nothing.
		for (int i = 0; i < 20; i++)
			assertEquals("", ShellUtil.execCmd("true"));
		// The lengths of 1 to 100000, each with a newline, are 9 times 2 plus 90 times 3 plus 900
		// times 4 plus 9000 times 5 plus 90000 times 6 plus 7. That sums to 588895 characters, all
		// of which must be returned.
		assertEquals(588895, ShellUtil.execCmd("seq 1 100000").length());
		// much on stderr does not stop the capped form
		assertEquals("done\n", Executors.newSingleThreadExecutor().submit(
				() -> ShellUtil.execCmd("sh -c seq${IFS}1${IFS}100000>&2;echo${IFS}done", 100)).get(60, TimeUnit.SECONDS));
		try {
			// cat>/dev/null drains the input first. The failing ls must then surface as an
			// exception whose message carries the error text naming the directory.
			ShellUtil.execCmd("sh -c cat>/dev/null;ls${IFS}/no-such-dir");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("no-such-dir"));
		}
	}

	@Test
	public void activeConnectionTypeFollowsTheNetwork() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The shadow network types map as follows: wifi to TYPE_WIFI and mobile to TYPE_3G. With
		// no active network at all, the type is TYPE_UNKNOWN.
		assertEquals(NetworkUtil.TYPE_WIFI, NetworkUtil.getActiveConnectionType(ctx));
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(NetworkUtil.TYPE_3G, NetworkUtil.getActiveConnectionType(ctx));
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(NetworkUtil.TYPE_UNKNOWN, NetworkUtil.getActiveConnectionType(ctx));
	}

	@Test
	public void preferencesResourcesAndUnits() {
		assertTrue(ContextUtil.setSharedPreference(ctx, "cat", "n", 7));
		assertTrue(ContextUtil.setSharedPreference(ctx, "cat", "s", "x"));
		assertTrue(ContextUtil.setSharedPreference(ctx, "cat", "b", true));
		assertEquals(7, ContextUtil.getSharedPreference(ctx, "cat", "n", 0));
		assertEquals("x", ContextUtil.getSharedPreference(ctx, "cat", "s"));
		assertTrue(ContextUtil.getSharedPreference(ctx, "cat", "b", false));
		// A key never written gives null rather than failing.
		assertNull(ContextUtil.getSharedPreference(ctx, "cat", "none"));
		Util.setSharedPreference(ctx, "cat", "u", "v");
		assertEquals("v", Util.getSharedPreference(ctx, "cat", "u"));
		assertEquals("d", Util.getSharedPreference(ctx, "cat", "missing", "d"));

		assertTrue(ContextUtil.getDrawableId(ctx, "icon") != 0);
		// An unknown drawable name gives id 0, and getBitmapResource gives null for it.
		assertEquals(0, ContextUtil.getDrawableId(ctx, "no_such_image"));
		assertTrue(ContextUtil.getBitmapResource(ctx, "pc") != null);
		assertNull(ContextUtil.getBitmapResource(ctx, "no_such_image"));
		float density = ctx.getResources().getDisplayMetrics().density;
		// dip2px adds 0.5 to the scaled value for rounding, while dip2px2 returns the bare
		// product. px2sp divides by the density.
		assertEquals(10 * density + 0.5f, ContextUtil.dip2px(ctx, 10), 0.001);
		assertEquals(10 * density, ContextUtil.dip2px2(ctx, 10), 0.001);
		assertEquals(48 / density, ContextUtil.px2sp(ctx, 48), 0.001);

		assertEquals("42", Util.getValueFromURL("id", "http://h/p?a=1&id=42&b=2"));
		assertNull(Util.getValueFromURL("x", "http://h/p?a=1"));
		// The key must match whole: userid=5 must not be taken for id, so the result is 7.
		assertEquals("7", Util.getValueFromURL("id", "http://h/p?userid=5&id=7"));
	}

	@Test
	public void viewRectsAndCaptures() {
		FrameLayout outer = new FrameLayout(ctx);
		FrameLayout inner = new FrameLayout(ctx);
		View target = new View(ctx);
		target.setBackgroundColor(Color.BLUE);
		outer.addView(inner);
		inner.addView(target);
		outer.layout(0, 0, 300, 300);
		inner.layout(10, 20, 210, 220);
		target.layout(5, 7, 55, 37);
		// Mode 0 adds the offsets of every parent: inner's (10,20) plus target's (5,7) gives
		// (15,27), with the 50 by 30 size kept.
		assertEquals(new Rect(15, 27, 65, 57), ViewUtil.getRelativeRect(target, 0));
		assertEquals(new Rect(15, 27, 65, 57), Util.getRelativeRect(target, 0));
		// Mode 1 gives the rectangle within the direct parent only.
		assertEquals(new Rect(5, 7, 55, 37), ViewUtil.getRelativeRect(target, 1));
		// Level 0 returns the outermost ancestor, here outer.
		assertEquals(outer, ViewUtil.getParentView(target, 0));
		Bitmap shot = Util.captureView(target);
		assertEquals(50, shot.getWidth());
		assertEquals(Color.BLUE, shot.getPixel(25, 15));
		// An unwritable path must yield false rather than an exception.
		assertFalse(Util.caputreViewTo(new View(ctx), "/nonexistent/dir/x.png"));

		// a view in a dialog's window, outside the activity's content view
		Activity act = Robolectric.setupActivity(Activity.class);
		View inDialog = new View(act);
		Dialog dialog = new Dialog(act);
		dialog.setContentView(inDialog, new ViewGroup.LayoutParams(50, 30));
		dialog.show();
		ShadowLooper.idleMainLooper();
		// The view is in the dialog's window, not the activity's content, and its 50 px width must
		// still come back.
		assertEquals(50, Util.getRelativeRect(inDialog).width());
	}

	@Test
	public void webFileIsKeptOnlyWhenWhole() throws Exception {
		// Binds to port 0 so the system picks a free port, read back below. /whole declares its 5
		// bytes. Any other path declares length 0, so the body is chunked, and throwing after the
		// write breaks the stream before its end.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			boolean whole = ex.getRequestURI().getPath().equals("/whole");
			ex.sendResponseHeaders(200, whole ? 5 : 0);
			ex.getResponseBody().write("hello".getBytes());
			ex.getResponseBody().flush();
			if (!whole)
				throw new IOException("connection lost");
			ex.close();
		});
		server.start();
		try {
			String web = "http://127.0.0.1:" + server.getAddress().getPort();
			File dir = Files.createTempDirectory("web").toFile();
			assertEquals("hello", new String(Files.readAllBytes(Util.loadLocalWebFile(dir + "/w/a.txt", web + "/whole").toPath())));
			try {
				Util.loadLocalWebFile(dir + "/w/b.txt", web + "/cut");
				fail();
			} catch (IOException e) {
				// After the broken download, the partly written b.txt must not be left on disk.
				assertFalse(new File(dir, "w/b.txt").exists());
			}
		} finally {
			// Stops the server in finally, so a failed assert does not leave the port bound.
			server.stop(0);
		}
	}
}
