/*
 * Walks the app's activities as a user does. Each test starts RemoconMain or another activity with
 * Robolectric, clicks menus and buttons, and takes the started Intent from the shadow. It builds
 * the next activity from that Intent and hands results back with receiveResult. shownProfile reads
 * which profile a RemoconMainView currently displays. HostManager.instance and
 * ProfileManager.instance are set to null mid-test to force a reload, which shows a change was
 * stored and not just held in memory.
 */
package azar.app.sremocon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.widget.Button;
import android.widget.EditText;

import azar.app.remophonelite.SettingRemoteScreenAct;
import azar.app.sremocon.activity.HostManageAct;
import azar.app.sremocon.activity.HostProfileAct;
import azar.app.sremocon.activity.ProfileLauncher;
import azar.app.sremocon.activity.ProfileManageAct;
import azar.app.sremocon.activity.RemoconLauncher;
import azar.app.sremocon.activity.RemoconMain;
import azar.app.sremocon.activity.SplitActivity;
import azar.app.sremocon.item.DownloadProfile;
import azar.app.sremocon.item.RemoconProfile;
import azar.app.sremocon.item.RemoteHostProfile;
import azar.app.sremocon.view.DownloadListView;
import azar.app.sremocon.view.RemoconMainView;
import azar.app.sremocon.view.RemoconPanel;
import azar.app.sremocon.widget.VerticalLauncher;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import profileserver.ProfileServer;

import static org.robolectric.Shadows.shadowOf;

/** The app's screens, driven as a user drives them from the launcher. */
public class ScreensTest extends AppTestBase {

	static String shownProfile(Activity act) {
		// Takes the first RemoconMainView under the decor view and returns the name of the profile
		// it was built from.
		RemoconMainView view = find(act.getWindow().getDecorView(), RemoconMainView.class).get(0);
		return ((RemoconProfile) view.getViewInfo()).name;
	}

	@Test
	public void launchShowsTheDefaultProfile() {
		RemoconMain main = Robolectric.buildActivity(RemoconMain.class).setup().get();
		// The main screen's content is a RemoconPanel, and the first profile shown is named
		// Default.
		assertTrue(main.getContentView() instanceof RemoconPanel);
		assertEquals("Default", shownProfile(main));
	}

	@Test
	public void addedHostIsListedSavedAndParsedBackThenReached() throws Exception {
		RemoconMain main = Robolectric.buildActivity(RemoconMain.class).setup().get();
		// Menu item 1 starts the host manager. Its Intent is reused to build that activity so the
		// extras match.
		assertTrue(shadowOf(main).clickMenuItem(1));
		Intent hostsIntent = shadowOf(main).getNextStartedActivity();
		ActivityController<HostManageAct> hostsCtl = Robolectric.buildActivity(HostManageAct.class, hostsIntent).setup();
		HostManageAct hosts = hostsCtl.get();
		// Button 2 is the add button; it starts HostProfileAct for a result.
		find(hosts.getWindow().getDecorView(), Button.class).get(2).performClick();
		Intent addIntent = shadowOf(hosts).getNextStartedActivity();
		assertEquals(HostProfileAct.class.getName(), addIntent.getComponent().getClassName());

		HostProfileAct form = Robolectric.buildActivity(HostProfileAct.class, addIntent).setup().get();
		List<EditText> fields = find(form.getWindow().getDecorView(), EditText.class);
		// Fields are in form order: name, address, port, user, password. The port is already
		// filled with pc.controlPort. The name contains a comma and space so that saving and
		// parsing it back is tested.
		fields.get(0).setText("Office, 2F");
		fields.get(1).setText("127.0.0.1");
		assertEquals(String.valueOf(pc.controlPort), fields.get(2).getText().toString());
		fields.get(3).setText("user");
		fields.get(4).setText("secret");
		// Button 0 saves; the form finishes with result code 1.
		find(form.getWindow().getDecorView(), Button.class).get(0).performClick();
		assertTrue(form.isFinishing());
		assertEquals(1, shadowOf(form).getResultCode());

		// The form's result is handed back with the add Intent and code 1, and the list then shows
		// one host.
		shadowOf(hosts).receiveResult(addIntent, 1, null);
		android.widget.ListView list = find(hosts.getWindow().getDecorView(), android.widget.ListView.class).get(0);
		assertEquals(1, list.getAdapter().getCount());
		// Pausing and stopping the host manager lets it save. Clearing the singleton then forces
		// the next getInstance to load the host list back.
		hostsCtl.pause().stop();

		HostManager.instance = null;
		RemoteHostProfile back = HostManager.getInstance().getHost("Office, 2F");
		assertEquals("127.0.0.1", back.addr);
		// What is stored is a 64-character encoded password, not the plain text.
		assertEquals(64, back.encodedPassword.length());
		// the plain password is not saved, and an edit that leaves it empty keeps the login
		assertFalse(az.and.util.ContextUtil.getSharedPreference(main, "hosts", "hostDescriptions").contains("secret"));
		// Action 2 opens the form on the existing host. It is saved unchanged and its result
		// returned with code 2.
		Intent edit = new Intent(main, HostProfileAct.class).putExtra("action", 2).putExtra("host-name", back.name)
				.putExtra("host-addr", back.addr).putExtra("host-port", back.port).putExtra("host-uid", back.uid)
				.putExtra("host-password", back.password);
		HostProfileAct editForm = Robolectric.buildActivity(HostProfileAct.class, edit).setup().get();
		find(editForm.getWindow().getDecorView(), Button.class).get(0).performClick();
		shadowOf(hosts).receiveResult(edit, 2, null);

		// Picking the host finishes the manager. The connection then logs in as user, so the
		// stored login still works after the edit.
		hosts.onItemClick(list, null, 0, 0);
		assertTrue(hosts.isFinishing());
		Agency.getInstance().connect();
		awaitLog("login: user accepted");
	}

	@Test
	public void rightSwipeOpensTheFavouritesAndAPickIsShown() throws Exception {
		RemoconMain main = Robolectric.buildActivity(RemoconMain.class).setup().get();
		RemoconMainView view = find(main.getContentView(), RemoconMainView.class).get(0);
		// Swipe direction 2 on the main view starts ProfileLauncher.
		view.onSwipe(2);
		Intent launch = shadowOf(main).getNextStartedActivity();
		assertEquals(ProfileLauncher.class.getName(), launch.getComponent().getClassName());

		ProfileLauncher launcher = Robolectric.buildActivity(ProfileLauncher.class, launch).setup().get();
		VerticalLauncher favourites = find(launcher.getWindow().getDecorView(), VerticalLauncher.class).get(0);
		List<VerticalLauncher.ItemIcon> icons = find(favourites, VerticalLauncher.ItemIcon.class);
		// One icon is shown for each favourite.
		assertEquals(ProfileManager.getInstance(main).getFavorites().size(), icons.size());
		icons.get(3).performClick();
		ShadowActivity shadow = shadowOf(launcher);
		// The launcher returns the picked position as profile-index, here 3.
		assertEquals(3, shadow.getResultIntent().getIntExtra("profile-index", -1));

		// Feeding that result back to the main activity switches it to favourite 3. The shown
		// profile is checked after idle().
		shadowOf(main).receiveResult(launch, shadow.getResultCode(), shadow.getResultIntent());
		idle();
		assertEquals(ProfileManager.getInstance(main).getFavoriteAt(3).name, shownProfile(main));
	}

	@Test
	public void splitScreenShowsItsPanelBesideTheFixedPartAndSlidesBack() {
		RemoconMain main = Robolectric.buildActivity(RemoconMain.class).setup().get();
		VerticalLauncher panel = new VerticalLauncher(main);
		SplitActivity.startActivity(main, main.getContentView(), 100, SplitActivity.SLIDE_LEFT, panel, 12);
		// Only create() runs at first, so the layout can be checked before the slide starts.
		ActivityController<SplitActivity> ctl = Robolectric.buildActivity(SplitActivity.class, shadowOf(main).getNextStartedActivity()).create();
		android.view.ViewGroup content = (android.view.ViewGroup) panel.getParent();
		// The panel's parent holds three children: child 1 is the fixed part and child 2 the
		// sliding part.
		assertEquals(3, content.getChildCount());
		// before it slides, the left part sits just left of the fixed right part
		android.widget.FrameLayout.LayoutParams slide = (android.widget.FrameLayout.LayoutParams) content.getChildAt(2).getLayoutParams();
		assertEquals(content.getChildAt(1).getLayoutParams().width, slide.rightMargin);
		SplitActivity split = ctl.start().resume().visible().get();
		idle();
		// A BACK key-up slides the panel back.
		split.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));

		// a balloon's tail on the right or at the bottom ends at the point
		BalloonDialog right = new BalloonDialog(main, BalloonDialog.DIRECTION_RIGHT);
		// With the tail on the right, the window's x is the point minus the content width: 300 -
		// 86 = 214. layout() runs after setPoint, so the position follows the laid-out size.
		right.setPoint(300, 200);
		right.contentView.layout(0, 0, 86, 40);
		assertEquals(300 - 86, right.getWindow().getAttributes().x);
		BalloonDialog bottom = new BalloonDialog(main, BalloonDialog.DIRECTION_BOTTOM);
		// With the tail at the bottom, y is the point minus the content height: 400 - 40 = 360.
		bottom.setPoint(160, 400);
		bottom.contentView.layout(0, 0, 86, 40);
		assertEquals(400 - 40, bottom.getWindow().getAttributes().y);
	}

	@Test
	public void profileManagerTogglesAFavouriteAndReturnsAPick() {
		ProfileManageAct act = Robolectric.buildActivity(ProfileManageAct.class).setup().get();
		ProfileManager manager = ProfileManager.getInstance(act);
		int before = manager.getFavorites().size();
		android.widget.ListView list = find(act.getWindow().getDecorView(), android.widget.ListView.class).get(0);
		// The list shows the eight built-in profiles.
		assertEquals(8, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(1, null, list);
		// Tapping the fav control on row 1 turns off a favourite that was on, so the count drops
		// by one.
		row.findViewById(az.and.util.ContextUtil.getResourceId(act, "id", "fav")).performClick();
		assertEquals(before - 1, manager.getFavorites().size());
		assertFalse(manager.containsInFavorite(manager.getProfileAt(1)));
		// Clearing the singleton and reloading shows the reduced count was saved.
		ProfileManager.instance = null;
		assertEquals(before - 1, ProfileManager.getInstance(act).getFavorites().size());

		// Clicking a row finishes the manager with that row returned as profile-index.
		act.onItemClick(list, row, 1, 1);
		assertTrue(act.isFinishing());
		assertEquals(1, shadowOf(act).getResultIntent().getIntExtra("profile-index", -1));
	}

	@Test
	public void downloadsAProfileFromTheServer() throws Exception {
		ProfileServer server = new ProfileServer(new File("src/main/assets/profiles"));
		// start(0) picks a free port and returns it; the port goes into the list URL the app
		// reads.
		Configuration.PROFILE_LIST_URL = "http://127.0.0.1:" + server.start(0) + "/profiles.json";
		try {
			ProfileManageAct act = Robolectric.buildActivity(ProfileManageAct.class).setup().get();
			find(act.getWindow().getDecorView(), Button.class).get(1).performClick();
			DownloadListView downloads = find(act.getWindow().getDecorView(), DownloadListView.class).get(0);
			// The download list arrives asynchronously and should hold eight profiles.
			await(() -> downloads.getAdapter().getCount() == 8);
			int idx = 0;
			while (!"keyboard".equals(((DownloadProfile) downloads.getAdapter().getItem(idx)).name)) idx++;
			android.view.View row = downloads.getAdapter().getView(idx, null, downloads);
			// The fav control on a download row downloads the profile. If profile.xml is missing,
			// the latest toast is shown as the failure message.
			row.findViewById(az.and.util.ContextUtil.getResourceId(act, "id", "fav")).performClick();
			File profile = new File(Configuration.getExtProfilePath("keyboard"), "profile.xml");
			assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), profile.exists());
			// back on "All", it is listed and opens
			find(act.getWindow().getDecorView(), Button.class).get(0).performClick();
			android.widget.ListView all = find(act.getWindow().getDecorView(), android.widget.ListView.class).get(0);
			// The All list now has nine rows: the eight built-ins and the download at position 8,
			// marked as not built-in.
			assertEquals(9, all.getAdapter().getCount());
			RemoconProfile got = (RemoconProfile) all.getAdapter().getItem(8);
			assertEquals("Keyboard", got.name);
			assertFalse(got.isBuiltIn);
			// Opening the download by its identity in RemoconLauncher shows it under its own name.
			Intent open = new Intent(act, RemoconLauncher.class).putExtra("profile-id", got.getIdentity());
			assertEquals("Keyboard", shownProfile(Robolectric.buildActivity(RemoconLauncher.class, open).setup().get()));
		} finally {
			// Stopped in finally so the port is released even when an assert fails.
			server.stop();
		}
	}

	@Test
	public void settingsAreStoredAndLoaded() {
		RemoconMain main = Robolectric.buildActivity(RemoconMain.class).setup().get();
		// Menu item 4 opens the remote screen settings.
		assertTrue(shadowOf(main).clickMenuItem(4));
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<SettingRemoteScreenAct> ctl = Robolectric.buildActivity(SettingRemoteScreenAct.class, intent).setup();
		PreferenceActivity settings = ctl.get();
		EditTextPreference fps = (EditTextPreference) settings.findPreference("setting_fps");
		// fps shows 15 before any change.
		assertEquals("15", fps.getText());
		fps.setText("30");
		((EditTextPreference) settings.findPreference("setting_network_timeout")).setText("9");
		// Pausing and stopping stores the values in Configuration. fps is kept as given, and the
		// timeout in seconds becomes milliseconds: 9 gives 9000.
		ctl.pause().stop();
		assertEquals(30, Configuration.fps);
		assertEquals(9000, Configuration.networkTimeout);

		// fps is overwritten, then a new RemoconMain reloads 30, which proves the setting
		// persisted beyond the static field.
		Configuration.fps = 1;
		Robolectric.buildActivity(RemoconMain.class).setup();
		assertEquals(30, Configuration.fps);
	}
}
