package azar.app.sremocon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import azar.app.sremocon.activity.RemoconLauncher;
import azar.app.sremocon.item.RemoconProfile;
import azar.app.sremocon.view.RemoconMainView;
import azar.app.sremocon.viewinfo.AbsViewInfo;
import azar.app.sremocon.viewinfo.ViewInfo;

import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Shadows;

/** The eight built-in profiles, from the list to the screen. */
public class ProfilesTest extends AppTestBase {

	static void kinds(ViewInfo info, TreeSet<Integer> seen) {
		for (AbsViewInfo child : info.getChildren()) {
			seen.add(child.getType());
			if (child instanceof ViewInfo) kinds((ViewInfo) child, seen);
			if (child.getDrawable() != null) seen.add(100);
		}
	}

	@Test
	public void everyBuiltInProfileLoadsAndShows() {
		ArrayList<RemoconProfile> profiles = ProfileManager.getInstance(null).getProfiles();
		assertEquals(Configuration.INTERNAL_PROFILES.length, profiles.size());
		assertFalse(ProfileManager.getInstance(null).containsExt("default"));
		TreeSet<Integer> seen = new TreeSet<Integer>();
		for (RemoconProfile light : profiles) {
			assertNotNull(light.name);
			assertNotNull(light.getIcon());
			assertTrue(light.getChildren().isEmpty());
			RemoconLauncher act = openProfile(light.profilePath.substring("profiles/".length()));
			RemoconMainView view = find(act.getContentView(), RemoconMainView.class).get(0);
			RemoconProfile full = (RemoconProfile) view.getViewInfo();
			assertTrue(full.name, full.getChildren().size() > 0);
			assertTrue(full.name, view.getChildCount() > 0);
			kinds(full, seen);
		}
		// button, view, views, mousepad, remotescreen, keyboard, swipepad, filelist, navigator,
		// button_rt, and draw
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 100]", seen.toString());
	}

	@Test
	public void theRemoteScreenProfileOpensInThisApp() {
		RemoconLauncher act = openProfile("default");
		ArrayList<RemoconProfile> profiles = ProfileManager.getInstance(act).getProfiles();
		int idx = profiles.indexOf(ProfileManager.getInstance(act).getProfile("Iprofiles/remotescreen"));
		assertTrue(Shadows.shadowOf(act).clickMenuItem(2));
		Intent manager = Shadows.shadowOf(act).getNextStartedActivity();
		Shadows.shadowOf(act).receiveResult(manager, RemoconLauncher.RESULT_CANCELED,
				new Intent().putExtra("profile-index", idx));
		Intent next = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(RemoconLauncher.class.getName(), next.getComponent().getClassName());
		assertEquals("Iprofiles/remotescreen", next.getStringExtra("profile-id"));
	}
}
