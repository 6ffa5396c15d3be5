/*
 * Checks the built-in profiles and the app's drawing code. Every profile that ProfileManager lists
 * is opened in RemoconLauncher. Drawables and views are rendered into bitmaps and pixels compared.
 * The launcher's menu result is followed to the next activity started. kinds collects which view
 * types a profile's tree uses, and draw renders either a Drawable or a View at a fixed size.
 */
package azar.app.sremocon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PixelFormat;

import azar.app.sremocon.activity.RemoconLauncher;
import azar.app.sremocon.drawable.KeyboardDrawable;
import azar.app.sremocon.drawable.theme.GlassPanel;
import azar.app.sremocon.drawable.theme.MetallicBackground;
import azar.app.sremocon.item.RemoconProfile;
import azar.app.sremocon.view.RemoconMainView;
import azar.app.sremocon.view.TitledListView;
import azar.app.sremocon.viewinfo.AbsViewInfo;
import azar.app.sremocon.viewinfo.ViewInfo;

import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The eight built-in profiles, from the list to the screen. */
public class ProfilesTest extends AppTestBase {

	/**
	 * Recursively adds every child's type to seen, descending into children that are ViewInfo
	 * containers. 100 is added whenever a child has a drawable, so one set records both the view
	 * types and the use of drawables.
	 */
	static void kinds(ViewInfo info, TreeSet<Integer> seen) {
		for (AbsViewInfo child : info.getChildren()) {
			seen.add(child.getType());
			if (child instanceof ViewInfo) kinds((ViewInfo) child, seen);
			if (child.getDrawable() != null) seen.add(100);
		}
	}

	@Test
	public void everyBuiltInProfileLoadsAndShows() {
		// getInstance(null) is enough here; the list holds entries whose children are not loaded
		// yet.
		ArrayList<RemoconProfile> profiles = ProfileManager.getInstance(null).getProfiles();
		assertEquals(Configuration.INTERNAL_PROFILES.length, profiles.size());
		// The built-in default is not counted among external profiles.
		assertFalse(ProfileManager.getInstance(null).containsExt("default"));
		TreeSet<Integer> seen = new TreeSet<Integer>();
		for (RemoconProfile light : profiles) {
			assertNotNull(light.name);
			assertNotNull(light.getIcon());
			// A listed entry has no children until opened, so the full tree is read back from the
			// view that shows it.
			assertTrue(light.getChildren().isEmpty());
			// profilePath begins with profiles/, which is cut off to get the name openProfile
			// expects.
			RemoconLauncher act = openProfile(light.profilePath.substring("profiles/".length()));
			RemoconMainView view = find(act.getContentView(), RemoconMainView.class).get(0);
			RemoconProfile full = (RemoconProfile) view.getViewInfo();
			assertTrue(full.name, full.getChildren().size() > 0);
			assertTrue(full.name, view.getChildCount() > 0);
			// seen accumulates across all profiles, so the final check covers the set as a whole,
			// not each profile.
			kinds(full, seen);
		}
		// button, view, views, mousepad, remotescreen, keyboard, swipepad, filelist, navigator,
		// button_rt, and draw
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 100]", seen.toString());
	}

	/**
	 * Renders into a new ARGB_8888 bitmap of w by h. A non-null Drawable gets those bounds and
	 * draws itself. Otherwise the view is measured with EXACTLY specs and laid out at that size
	 * before drawing, since an unmeasured view would draw at zero size.
	 */
	static android.graphics.Bitmap draw(android.view.View view, android.graphics.drawable.Drawable d, int w, int h) {
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
		if (d != null) {
			d.setBounds(0, 0, w, h);
			d.draw(new android.graphics.Canvas(bmp));
		} else {
			view.measure(android.view.View.MeasureSpec.makeMeasureSpec(w, android.view.View.MeasureSpec.EXACTLY),
					android.view.View.MeasureSpec.makeMeasureSpec(h, android.view.View.MeasureSpec.EXACTLY));
			view.layout(0, 0, w, h);
			view.draw(new android.graphics.Canvas(bmp));
		}
		return bmp;
	}

	/** The profiles' own drawables and views paint as their state and colours say. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profileArtFollowsItsStateAndColours() {
		KeyboardDrawable key = new KeyboardDrawable();
		key.setState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled});
		// Pressed and unpressed states are drawn at the same size and their centre pixels
		// compared; they must differ.
		int pressed = draw(null, key, 72, 72).getPixel(36, 36);
		key.setState(new int[] {android.R.attr.state_enabled});
		assertNotEquals(pressed, draw(null, key, 72, 72).getPixel(36, 36));

		assertEquals(PixelFormat.TRANSLUCENT, new GlassPanel().getOpacity());
		// At 0.5 each channel, alpha included, lands halfway. For red, green and blue,
		// (0xCC+0x33)*0.5 = 127.5, taken down to 0x7F; alpha (0xFF+0xFF)*0.5 stays 0xFF.
		assertEquals(0xFF7F7F7F, MetallicBackground.getRColor(0xFFCCCCCC, 0xFF333333, 0.5));

		// the launcher strip paints its background bands behind its icons
		android.widget.FrameLayout parent = new android.widget.FrameLayout(org.robolectric.RuntimeEnvironment.getApplication());
		parent.addView(new azar.app.sremocon.view.ProfileLauncher(org.robolectric.RuntimeEnvironment.getApplication()));
		// The corner pixel must not be fully transparent, which shows the background bands were
		// painted.
		assertNotEquals(0, draw(parent, null, 320, 120).getPixel(1, 1));

		// a titled list that keeps the list's own rows
		TitledListView<String> titled = new TitledListView<String>(org.robolectric.RuntimeEnvironment.getApplication(),
				az.and.util.ContextUtil.getLayoutId(org.robolectric.RuntimeEnvironment.getApplication(), "item_task")) {
			public void bind(android.view.View v, String item) {
			}
		};
		// makeView is called after the list is set with one row and must return a view.
		titled.setList(new ArrayList<String>(java.util.Arrays.asList("a")));
		assertNotNull(titled.makeView());
	}

	@Test
	public void theRemoteScreenProfileOpensInThisApp() {
		RemoconLauncher act = openProfile("default");
		ArrayList<RemoconProfile> profiles = ProfileManager.getInstance(act).getProfiles();
		// idx is the list position of the profile whose identity is Iprofiles/remotescreen.
		int idx = profiles.indexOf(ProfileManager.getInstance(act).getProfile("Iprofiles/remotescreen"));
		// Menu item 2 starts the profile manager; its Intent is kept to return a result to.
		assertTrue(Shadows.shadowOf(act).clickMenuItem(2));
		Intent manager = Shadows.shadowOf(act).getNextStartedActivity();
		// Even with RESULT_CANCELED, a profile-index extra makes the launcher start a new
		// RemoconLauncher for that profile, passed by identity.
		Shadows.shadowOf(act).receiveResult(manager, RemoconLauncher.RESULT_CANCELED,
				new Intent().putExtra("profile-index", idx));
		Intent next = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(RemoconLauncher.class.getName(), next.getComponent().getClassName());
		assertEquals("Iprofiles/remotescreen", next.getStringExtra("profile-id"));
	}
}
