package azar.app.sremocon;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import az.util.NetworkUtil;

import azar.app.sremocon.activity.RemoconLauncher;

import azar.app.sremocon.item.RemoteHostProfile;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import pchost.PcHost;

/**
 * Runs the app under Robolectric against the PC host stand-in on 127.0.0.1, with the app's
 * singletons new for every test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
	protected PcHost pc;
	protected File pcFolder;

	@Before
	public void startPc() throws Exception {
		// The app's context of an earlier test belongs to an application that is gone.
		java.lang.reflect.Field context = az.and.AbstractAct.class.getDeclaredField("appContext");
		context.setAccessible(true);
		context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
		Agency.controller = null;
		HostManager.instance = null;
		HostManager.currentHost = null;
		HostManager.defaultHost = null;
		ProfileManager.instance = null;
		TaskManager.instance = null;
		// Scans and broadcasts go to loopback, so they reach PcHost on this machine and not the
		// network.
		Configuration.scanAddress = "127.0.0.1";
		NetworkUtil.broadcastAddress = "127.0.0.1";
		Configuration.networkTimeout = 5000;
		Configuration.showConnectionProgressbar = false;
		// These files give the listings the tests count: C:\ holds music and readme.txt (2
		// entries), and C:\music holds song.mp3 (1 entry).
		pcFolder = Files.createTempDirectory("pc").toFile();
		new File(pcFolder, "music").mkdir();
		Files.write(new File(pcFolder, "music/song.mp3").toPath(), new byte[] {1});
		Files.write(new File(pcFolder, "readme.txt").toPath(), new byte[] {1});
		pc = new PcHost("TESTPC", "user", "secret", pcFolder);
		pc.start();
	}

	@After
	public void stopPc() {
		// The app's connection is closed before PcHost stops.
		Agency.getInstance().disconnect();
		pc.stop();
	}

	/** A saved host for the stand-in, chosen as the current one. */
	protected RemoteHostProfile addHost(String password) throws Exception {
		RemoteHostProfile host = new RemoteHostProfile();
		host.name = "TESTPC";
		host.addr = "127.0.0.1";
		// The port PcHost listens on, read after start().
		host.port = pc.controlPort;
		host.uid = "user";
		host.setPassword(password);
		HostManager.getInstance().addHost(host);
		HostManager.getInstance().setCurrentHost(host);
		return host;
	}

	/** Opens a built-in profile as the app does, laid out and idle. */
	protected RemoconLauncher openProfile(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoconLauncher.class);
		// A built-in profile is named "Iprofiles/" plus its folder, the form
		// ProfileManager.getProfile takes.
		intent.putExtra("profile-id", "Iprofiles/" + name);
		RemoconLauncher act = Robolectric.buildActivity(RemoconLauncher.class, intent).setup().get();
		idle();
		return act;
	}

	/**
	 * In PAUSED looper mode, posted main-thread work runs only when the looper is idled.
	 */
	protected static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every view of a kind below root, in drawing order. */
	@SuppressWarnings("unchecked")
	protected static <T> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) found.add((T) root);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) found.addAll(find(group.getChildAt(i), type));
		}
		return found;
	}

	protected static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Runs the main looper until the condition holds. */
	protected static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 20 ms, about 4 s. The check after the loop lets a condition met in
		// the last round pass.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		if (!condition.getAsBoolean()) throw new AssertionError("waited in vain");
	}

	/** Waits until the stand-in has logged a line that contains the text. */
	protected String awaitLog(String text) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			// PcHost threads append to log, so it is read under its lock. The first matching line
			// since setup is returned, so awaiting the same text twice passes at once the second
			// time.
			synchronized (pc.log) {
				for (String line : pc.log) if (line.contains(text)) return line;
			}
			idle();
			Thread.sleep(20);
		}
		throw new AssertionError("the PC never logged '" + text + "'; it logged " + pc.log);
	}
}
