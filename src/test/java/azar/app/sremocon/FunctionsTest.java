/*
 * Drives the remote-control features end to end against the PC object `pc` that the base class
 * provides. Each test opens a profile or activity, then acts on the real views with clicks,
 * synthetic touches and swipes, or calls the function layer directly. It then waits for the
 * matching line in pc.log or checks pc's fields. Most tests call addHost first so that a host
 * exists before the activity or Agency connects. The no-PC tests leave it out on purpose. Static
 * Configuration values are set before the activity that reads them is opened.
 */
package azar.app.sremocon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ListAdapter;

import az.and.view.SwipeHandler;
import az.util.NetworkUtil;

import azar.app.sremocon.activity.RemoconLauncher;
import azar.app.sremocon.activity.TaskManageAct;
import azar.app.sremocon.func.Function;
import azar.app.sremocon.func.TaskFunc;
import azar.app.sremocon.item.FavFileItem;
import azar.app.sremocon.item.HostFile;
import azar.app.sremocon.item.RemoteHostProfile;
import azar.app.sremocon.item.TaskItem;
import azar.app.sremocon.view.FileListView;
import azar.app.sremocon.view.MousePad;
import azar.app.sremocon.view.Navigator;
import azar.app.sremocon.view.RemoconButton;
import azar.app.sremocon.view.RemoconButtonRightTriangle;
import azar.app.sremocon.view.SwipePad;
import azar.app.sremocon.viewinfo.FileListInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the phone sends to the PC, through the app's own views and callers. */
public class FunctionsTest extends AppTestBase {

	/**
	 * Looks through every RemoconButton under the content view and returns the first whose label
	 * equals text exactly. Throwing AssertionError instead of returning null makes a renamed label
	 * fail here rather than as a NullPointerException later.
	 */
	RemoconButton button(RemoconLauncher act, String text) {
		for (RemoconButton b : find(act.getContentView(), RemoconButton.class))
			if (text.equals(b.getText().toString())) return b;
		throw new AssertionError("no button " + text);
	}

	@Test
	public void profileButtonSendsItsFunc() throws Exception {
		addHost("secret");
		RemoconLauncher act = openProfile("default");
		// In the default profile, a click on the Vol + label should reach the PC as a key press
		// with the code shown in the log line.
		button(act, "Vol +").performClick();
		awaitLog("key press vk=175");

		// a corner button hands each touch to the swipe handler once
		final int[] seen = {0};
		RemoconButtonRightTriangle corner = find(act.getContentView(), RemoconButtonRightTriangle.class).get(0);
		// The handler counts its calls but still delegates to SwipeHandler.onTouch, so the
		// button's normal swipe handling stays in place.
		corner.setSwipeChecker(new SwipeHandler() {
			public boolean onTouch(android.view.View v, MotionEvent e) {
				seen[0]++;
				return super.onTouch(v, e);
			}
		});
		// A single ACTION_DOWN must reach the checker exactly once; a count of 2 would mean the
		// button forwards the same event twice.
		touch(corner, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(1, seen[0]);
	}

	@Test
	public void navigatorAndSwipePadSendArrowKeys() throws Exception {
		addHost("secret");
		RemoconLauncher act = openProfile("default");
		Navigator nav = find(act.getContentView(), Navigator.class).get(0);
		// The size comes from the layout done during setup. The assert guards against an unlaid
		// view, where every touch coordinate below would collapse to 0,0.
		float w = nav.getWidth(), h = nav.getHeight();
		assertTrue(w > 0);
		// A press and release at a quarter of the width and half the height lands in the pad's
		// left part. The PC should receive LEFT.
		touch(nav, MotionEvent.ACTION_DOWN, w * 0.25f, h / 2);
		touch(nav, MotionEvent.ACTION_UP, w * 0.25f, h / 2);
		idle();
		awaitLog("key LEFT");

		act = openProfile("gomplayer");
		SwipePad pad = find(act.getContentView(), SwipePad.class).get(0);
		// onSwipe is called directly with direction 1, which the gomplayer pad should turn into an
		// UP key.
		pad.onSwipe(1);
		awaitLog("key UP");
	}

	@Test
	public void keyboardModifierHoldsForTheNextKeyOnly() throws Exception {
		addHost("secret");
		RemoconLauncher act = openProfile("keyboard");
		// Ctrl works as a toggle: the click only marks it selected.
		button(act, "Ctrl").performClick();
		assertTrue(button(act, "Ctrl").isSelected());
		// The next key carries the modifier, shown as +ctrl in the log, and clears the selection.
		button(act, "A").performClick();
		awaitLog("key press vk=65 +ctrl");
		assertFalse(button(act, "Ctrl").isSelected());
		button(act, "B").performClick();
		// The returned log line is compared whole, so a +ctrl suffix left over on B would fail
		// here.
		assertEquals("key press vk=66", awaitLog("vk=66"));
	}

	@Test
	public void mousePadMovesByTheScaledDistanceAndClicks() throws Exception {
		addHost("secret");
		// The logged cursor starts at 512,384 and moves by twice the finger's delta. First move:
		// (20-10)*2=20 and (30-10)*2=40, giving 532,424. Second move: (15-20)*2=-10, giving
		// 522,424. The profile is opened after this assignment.
		Configuration.cursorSpeed = 2f;
		RemoconLauncher act = openProfile("mousepad");
		Agency.getInstance().connect();
		MousePad pad = find(act.getContentView(), MousePad.class).get(0);
		touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
		touch(pad, MotionEvent.ACTION_MOVE, 20, 30);
		awaitLog("mouse move -> 532,424");
		touch(pad, MotionEvent.ACTION_MOVE, 15, 30);
		awaitLog("mouse move -> 522,424");
		// After the finger lifts, a fresh DOWN at the same spot produces no movement. onClick then
		// clicks at the cursor's current position, not at the touch coordinates.
		touch(pad, MotionEvent.ACTION_UP, 15, 30);
		touch(pad, MotionEvent.ACTION_DOWN, 15, 30);
		pad.onClick(pad);
		awaitLog("mouse click at 522,424");
		// a long press held down, then cancelled, lets the button go
		touch(pad, MotionEvent.ACTION_DOWN, 15, 30);
		// A long click presses the mouse button and leaves it down. ACTION_CANCEL must release it,
		// or the PC would keep the button held.
		pad.onLongClick(pad);
		awaitLog("mouse down at 522,424");
		touch(pad, MotionEvent.ACTION_CANCEL, 15, 30);
		awaitLog("mouse up at 522,424");
	}

	@Test
	public void taskListThenSwitchAndMinimize() throws Exception {
		addHost("secret");
		// Setting up the activity requests the window list by itself; the PC answers with three
		// windows.
		TaskManageAct act = Robolectric.buildActivity(TaskManageAct.class).setup().get();
		awaitLog("task list: 3 windows");
		android.widget.ListView list = find(act.getContentView(), android.widget.ListView.class).get(0);
		// The adapter fills only after the reply arrives, so the count is polled instead of read
		// at once.
		await(() -> list.getAdapter().getCount() == 3);
		TaskItem player = (TaskItem) list.getAdapter().getItem(1);
		assertEquals("Media Player", player.name);
		assertNotNull(player.icon);

		// Clicking row 1 asks the PC to switch to that window.
		act.onItemClick(list, null, 1, 1);
		awaitLog("window Media Player: switched to");
		// TaskFunc is called directly with the handle of entry 0 in TaskManager's list.
		new TaskFunc().minimize(TaskManager.getInstance().getTaskList().get(0).hWnd);
		awaitLog("window Notepad: minimized");
	}

	@Test
	public void taskListErrorReachesTheUser() throws Exception {
		// No host is added here. The activity must report err_nopc as a toast, which appears
		// asynchronously and is therefore polled.
		Robolectric.buildActivity(TaskManageAct.class).setup();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(Util.getString("err_nopc"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fileListShowsDrivesAndFoldersAndRunsAFile() throws Exception {
		addHost("secret");
		RemoconLauncher act = openProfile("mediacenter");
		FileListView files = find(act.getContentView(), FileListView.class).get(0);
		android.widget.ListView list = find(files, android.widget.ListView.class).get(0);
		// the list opens on the drives by itself
		awaitLog("drives: C:\\");
		// The PC reports a single drive, so the first listing has exactly one row.
		await(() -> list.getAdapter().getCount() == 1);
		ListAdapter adapter = list.getAdapter();
		assertEquals("C:\\", ((HostFile) adapter.getItem(0)).name);

		// Clicking the drive row lists that drive. Its two entries fill the list with no extra row
		// at the drive's root.
		files.onItemClick(list, null, 0, 0);
		awaitLog("list C:\\: 2 entries");
		await(() -> list.getAdapter().getCount() == 2);
		HostFile music = (HostFile) list.getAdapter().getItem(0);
		// getPath joins folder and name, so C:\ plus music gives C:\music with no doubled
		// separator.
		assertEquals("C:\\music", music.getPath());

		files.onItemClick(list, null, 0, 0);
		awaitLog("list C:\\music: 1 entries");
		// Inside a folder a .. row is added on top. One entry therefore gives a count of 2, and
		// the file moves to position 1.
		await(() -> list.getAdapter().getCount() == 2 && "..".equals(((HostFile) list.getAdapter().getItem(0)).name));
		assertEquals("..", ((HostFile) list.getAdapter().getItem(0)).name);
		// Clicking a file row runs it on the PC instead of listing it.
		files.onItemClick(list, null, 1, 0);
		awaitLog("run C:\\music\\song.mp3");
		// A favourite's identity includes its folder, so the same file name in two folders gives
		// two distinct favourites.
		assertFalse(new FavFileItem('F', "song.mp3", "C:\\music").getIdentity().equals(new FavFileItem('F', "song.mp3", "D:\\").getIdentity()));

		// a tap on the drives button lists the drives, with no swipe handler from a parent too
		FileListView alone = new FileListView(act, (FileListInfo) files.getViewInfo(), null);
		((android.view.ViewGroup) act.getWindow().getDecorView()).addView(alone);
		// A second FileListView with a null swipe handler lists drives on its own, which is the
		// second drives line in the log.
		await(() -> drivesListed() == 2);
		// The view with id 3 of the new list is touched as its drives button.
		android.view.View drives = alone.findViewById(3);
		touch(drives, MotionEvent.ACTION_DOWN, 5, 5);
		touch(drives, MotionEvent.ACTION_UP, 5, 5);
		// A full down-and-up counts as a tap and lists the drives again, a third drives line.
		await(() -> drivesListed() == 3);
	}

	long drivesListed() {
		// Holds pc.log's monitor for the whole stream, so appends made under the same lock cannot
		// change the list mid-count.
		synchronized (pc.log) {
			return pc.log.stream().filter(l -> l.startsWith("drives:")).count();
		}
	}

	@Test
	public void fileListBeforeAnyListingOffersNoHome() {
		RemoconLauncher act = openProfile("mediacenter");
		FileListView files = find(act.getContentView(), FileListView.class).get(0);
		// No host and no listing yet, so a long click on view 0 returns false.
		assertFalse(files.findViewById(0).performLongClick());
	}

	@Test
	public void powerAndMonitorCommandsFromProfileFuncs() throws Exception {
		addHost("secret");
		// Each pair maps a power function string to the state pc records. writeFunc must return 0
		// for every one.
		String[][] cases = {{"power:logoff", "logged off"}, {"power:suspend", "suspended"},
				{"power:hibernates", "hibernated"}, {"power:off", "off"}};
		for (String[] c : cases) {
			assertEquals(0, Agency.getInstance().writeFunc(Function.getFunction(c[0])));
			assertEquals(c[1], pc.power);
		}
		// Only pc.monitorOn is checked for monitor:off; the return value is not.
		Agency.getInstance().writeFunc(Function.getFunction("monitor:off"));
		assertFalse(pc.monitorOn);
	}

	@Test
	public void remoteScreenProfileShowsThePcScreen() throws Exception {
		addHost("secret");
		RemoconLauncher act = openProfile("remotescreen");
		// Opening the profile first fetches the PC's screen size, then capture lines follow.
		awaitLog("screen size 1024x768");
		awaitLog("capture ");
		act.finish();
		// stop() is called on the view after finish(), so its capture work ends with the test.
		find(act.getContentView(), azar.app.sremocon.view.RemoteScreenView.class).get(0).stop();
	}

	@Test
	public void unknownOrBrokenFuncsGiveNoFunction() {
		// Each input lacks something getFunction needs: a value at all, a known prefix, a known
		// category such as beep, a numeric key code, a second mouse coordinate, or a known power
		// action. Each gives null instead of throwing.
		assertNull(Function.getFunction(null));
		assertNull(Function.getFunction("LEFT"));
		assertNull(Function.getFunction("beep:1"));
		assertNull(Function.getFunction("vk:A"));
		assertNull(Function.getFunction("mouse:move,1"));
		assertNull(Function.getFunction("power:reboot"));
	}

	@Test
	public void scanFindsThePcAndWakeOnLanReachesIt() throws Exception {
		final List<RemoteHostProfile> found = new ArrayList<RemoteHostProfile>();
		HostManager.getInstance().scan(new HostManager.OnScanListener() {
			public void hostDetected(RemoteHostProfile host) {
				found.add(host);
			}
		}, false);
		awaitLog("scan: answered");
		// The listener may run after the log line, so the list is polled for up to 100 × 20 ms = 2
		// s before it is read.
		for (int i = 0; i < 100 && found.isEmpty(); i++) Thread.sleep(20);
		HostManager.getInstance().stop();
		// get(0) throws here if no host answered within that time.
		RemoteHostProfile host = found.get(0);
		assertEquals("TESTPC", host.name);
		assertEquals(pc.controlPort, host.port);
		// The scan answer carries the PC's MAC address, so wake-on-LAN can be sent from the host
		// record alone.
		assertTrue(java.util.Arrays.equals(pc.mac, host.macAddr));

		// Marking the PC off first gives the magic packet a visible effect in the log.
		pc.power = "off";
		assertTrue(NetworkUtil.sendMagicPacket(host.macAddr));
		awaitLog("wake-on-LAN packet: power on");

		// a reply by datagram names its sender
		int scanPort = Configuration.scanPort;
		// Port 0 lets the listener bind any free port. The old value is restored in finally so
		// later tests see it.
		Configuration.scanPort = 0;
		UDPScanListener udp = new UDPScanListener();
		try {
			udp.startListener(false);
			udp.setScanListener(new HostManager.OnScanListener() {
				public void hostDetected(RemoteHostProfile host) {
					found.add(host);
				}
			});
			// A one-byte datagram goes from loopback to the listener's own port. run() is then
			// called on the test thread itself rather than on a started thread.
			new java.net.DatagramSocket().send(new java.net.DatagramPacket(new byte[] {2}, 1,
					java.net.InetAddress.getLoopbackAddress(), udp.sSock.getLocalPort()));
			udp.run();
		} finally {
			Configuration.scanPort = scanPort;
		}
		// The detected host takes its address from the datagram's sender. Its port is
		// Configuration.svrPort, not the sender's port.
		assertEquals("127.0.0.1", found.get(found.size() - 1).addr);
		assertEquals(Configuration.svrPort, found.get(found.size() - 1).port);
	}
}
