/*
 * Robolectric tests for TabLayout, TabMenu and ToggleImageButton. The first test adds one text tab
 * and one view with an image menu. It checks which view is active after layout and after a menu
 * click, then installs a change listener that refuses position 0. The second test checks that the
 * toggle shows the off or on image as its selected state changes.
 */
package az.and.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	/**
	 * Measures with EXACTLY specs, then lays the view out at the origin, so children get real
	 * sizes. WidgetsTest reuses this helper.
	 */
	static void layout(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	@Test
	public void textAndImageTabsShowTheirViewsAndAListenerCanVeto() {
		TabLayout tabs = new TabLayout(RuntimeEnvironment.getApplication());
		TextView first = new TextView(RuntimeEnvironment.getApplication());
		TextView second = new TextView(RuntimeEnvironment.getApplication());
		Bitmap off = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		Bitmap on = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		tabs.addTab(first, "First");
		tabs.addTabView(second);
		// The image menu added after addTabView becomes menu child 1, which the test ties to the
		// second view.
		tabs.addTabMenu(off, on);
		layout(tabs, 300, 400);
		// Without any click, the first tab's view is active once laid out.
		assertSame(first, tabs.activeView);

		TabMenu.TabImageButton image = (TabMenu.TabImageButton) tabs.tabMenu.getChildAt(1);
		assertSame(off, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap());
		// Each of the two menu buttons gets 148 px of the 300 px width.
		assertEquals(148, image.getLayoutParams().width);
		image.performClick();
		assertSame(second, tabs.activeView);
		assertTrue(image.isSelected());
		assertFalse(((View) tabs.tabMenu.getChildAt(0)).isSelected());

		// The listener returns false for position 0, which refuses that change. The later click
		// therefore leaves second active and the image button still selected.
		tabs.setTabChangeListener(new TabMenu.ITabChangeListener() {
			public boolean onTab(int position) {
				return position != 0;
			}
		});
		tabs.tabMenu.getChildAt(0).performClick();
		assertSame(second, tabs.activeView);
		assertTrue(image.isSelected());
	}

	@Test
	public void toggleImageButtonShowsItsOnAndOffImages() {
		int off = az.and.util.ContextUtil.getDrawableId(RuntimeEnvironment.getApplication(), "btn_min");
		int on = az.and.util.ContextUtil.getDrawableId(RuntimeEnvironment.getApplication(), "btn_max");
		ToggleImageButton toggle = new ToggleImageButton(RuntimeEnvironment.getApplication(), off, on);
		// The drawable's source resource id shows which image is set. Selection swaps it to the on
		// image, and clearing selection swaps it back.
		assertEquals(off, Shadows.shadowOf(toggle.getDrawable()).getCreatedFromResId());
		toggle.setSelected(true);
		assertEquals(on, Shadows.shadowOf(toggle.getDrawable()).getCreatedFromResId());
		toggle.setSelected(false);
		assertEquals(off, Shadows.shadowOf(toggle.getDrawable()).getCreatedFromResId());
	}
}
