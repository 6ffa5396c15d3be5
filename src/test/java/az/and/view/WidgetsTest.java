/*
 * Robolectric tests with native graphics for the custom widgets. They cover balloon dialog
 * placement, glossy button shading, title layout beside side buttons, view swapping with a fade,
 * panorama dragging and its mesh size, back handling in the progress dialog, list binding and
 * swipe directions. The helper render lays a view out with TabsTest.layout and draws it into a
 * bitmap, so tests compare pixels.
 */
package az.and.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

	static Bitmap render(View v, int w, int h) {
		TabsTest.layout(v, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	@Test
	public void balloonShowsItsViewsBesideThePoint() {
		// A set-up activity gives the dialogs a real window to show in.
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		BalloonDialog balloon = new BalloonDialog(act, BalloonDialog.DIRECTION_LEFT);
		Button ok = new Button(act);
		ok.setText("OK");
		balloon.addView(ok);
		balloon.setPoint(100, 200);
		balloon.show();
		// The content is measured and laid out by hand, so its height is known. The position below
		// is expected to follow from that laid-out size.
		balloon.contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int h = balloon.contentView.getMeasuredHeight();
		balloon.contentView.layout(0, 0, balloon.contentView.getMeasuredWidth(), h);
		assertTrue(balloon.isShowing());
		assertSame(ok, balloon.layout.getChildAt(0));
		assertEquals(100, balloon.getWindow().getAttributes().x);
		// With a left tail, the window starts at the point's x and is centred on its y: 200 minus
		// half the content height.
		assertEquals(200 - h / 2, balloon.getWindow().getAttributes().y);
		// A touch at (1,1) must close the balloon.
		balloon.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(balloon.isShowing());

		// a tail on the right or at the bottom ends at the point too
		BalloonDialog right = new BalloonDialog(act, BalloonDialog.DIRECTION_RIGHT);
		right.setPoint(300, 200);
		right.contentView.layout(0, 0, 86, 40);
		// A right tail ends at the point: 300 minus the content width 86 gives x 214.
		assertEquals(300 - 86, right.getWindow().getAttributes().x);
		BalloonDialog bottom = new BalloonDialog(act, BalloonDialog.DIRECTION_BOTTOM);
		bottom.setPoint(160, 400);
		bottom.contentView.layout(0, 0, 86, 40);
		// A bottom tail ends at the point: 400 minus the content height 40 gives y 360.
		assertEquals(400 - 40, bottom.getWindow().getAttributes().y);
	}

	@Test
	public void glossyButtonsShadeTopAndBottomAndTurnWhenPressed() {
		GlossyButton glossy = new GlossyButton(RuntimeEnvironment.getApplication());
		glossy.setColor(Color.WHITE, Color.GRAY, Color.BLACK, Color.RED);
		Bitmap bmp = render(glossy, 100, 40);
		// The top and bottom rows must differ, showing the two glossy halves.
		assertNotEquals(bmp.getPixel(50, 5), bmp.getPixel(50, 35));

		GlossyRoundButton round = new GlossyRoundButton(RuntimeEnvironment.getApplication());
		round.setColor(Color.WHITE, Color.GRAY, Color.BLACK);
		Bitmap up = render(round, 100, 40);
		round.setPressed(true);
		Bitmap down = render(round, 100, 40);
		// Pressing must change the shading at the same point near the top.
		assertNotEquals(up.getPixel(50, 8), down.getPixel(50, 8));
	}

	@Test
	public void titleLeavesRoomForItsSideButtons() {
		TitleView title = new TitleView(RuntimeEnvironment.getApplication());
		title.setTitle("Hosts");
		Button left = new Button(RuntimeEnvironment.getApplication());
		left.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(60, 40));
		title.addButton(left, TitleView.STYLE_BUTTON_LEFT);
		Button right = new Button(RuntimeEnvironment.getApplication());
		right.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(60, 40));
		title.addButton(right, TitleView.STYLE_BUTTON_RIGHT);
		// one pass, with the height left to the title as its screens leave it
		title.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
		title.layout(0, 0, 320, title.getMeasuredHeight());
		assertTrue(title.title.getHeight() >= title.title.getLineHeight());
		// The text size is half the view height, give or take 1 px.
		assertEquals(title.getHeight() / 2, title.title.getTextSize(), 1);
		assertEquals("Hosts", title.title.getText().toString());
		title.setColor(Color.GRAY, Color.DKGRAY, Color.BLACK, Color.YELLOW);
		assertEquals(Color.YELLOW, title.title.getCurrentTextColor());
		// Each side button sits 4 px from its edge. That leaves the title 320 minus 2 times 60
		// minus 2 times 4, which is 192 px.
		assertEquals(0, left.getLeft() - 4);
		assertEquals(320 - 4, right.getRight());
		assertEquals(320 - 2 * 60 - 2 * 4, title.title.getLayoutParams().width);
	}

	@Test
	public void viewChangerSwapsTheContent() {
		ViewChanger changer = new ViewChanger(RuntimeEnvironment.getApplication());
		TextView a = new TextView(RuntimeEnvironment.getApplication());
		TextView b = new TextView(RuntimeEnvironment.getApplication());
		changer.addView(a);
		render(changer, 100, 100);
		// changeView returns the replaced child and keeps one child. A background stays set while
		// the fade runs.
		assertSame(a, changer.changeView(b));
		assertEquals(1, changer.getChildCount());
		assertSame(b, changer.getCurrentView());
		assertTrue(changer.getBackground() != null);
		// the fade runs to its end
		changer.getInAnimation().getTransformation(1000, new android.view.animation.Transformation());
		// Running the in-animation to its end must clear the background again.
		assertEquals(null, changer.getBackground());
		// a second change before the new child is laid out
		TextView c = new TextView(RuntimeEnvironment.getApplication());
		// A second change before the new child was laid out still returns the current child and
		// swaps in c.
		assertSame(b, changer.changeView(c));
		assertSame(c, changer.getCurrentView());
	}

	@Test
	public void vrViewDragTurnsThePanorama() {
		VRView vr = new VRView(RuntimeEnvironment.getApplication());
		Bitmap pano = Bitmap.createBitmap(360, 180, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 360; x++)
			for (int y = 0; y < 180; y++) pano.setPixel(x, y, x < 180 ? Color.RED : Color.BLUE);
		TabsTest.layout(vr, 200, 200);
		vr.setVRImage(pano);
		int before = vr.bitmap.getPixel(0, 40);
		vr.onTouch(vr, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 100, 0));
		vr.onTouch(vr, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0));
		// Dragging left from 150 to 10 moves 140 px, so the offset goes from 0 to 140. The right
		// column's pixel must then change.
		assertEquals(140, vr.imgOffset);
		assertNotEquals(before, vr.bitmap.getPixel(vr.bitmap.getWidth() - 1, 40));
		vr.onTouch(vr, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 250, 100, 0));
		// From 10 to 250 is 240 px right: 140 minus 240 is -100, which wraps within the 360 px
		// panorama to 260.
		assertEquals(260, vr.imgOffset);
		// a drag wider than the panorama wraps
		vr.onTouch(vr, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 950, 100, 0));
		// From 250 to 950 is 700 px right: 260 minus 700 is -440, and adding 720 gives 280.
		assertEquals(280, vr.imgOffset);
		// A 20 by 20 mesh has 21 by 21 vertices, each stored as an x and a y value.
		assertEquals(21 * 21 * 2, VRView.getMeshArr(20, 20, 200, 200, 90, 90).length);
	}

	@Test
	public void progressBackHidesAndReportsCancel() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> events = new ArrayList<String>();
		Progressbar progress = new Progressbar(act, "Wait", "Working", new Progressbar.ProgressHandler() {
			public void canceled() {
				events.add("canceled");
			}
		});
		progress.show();
		assertTrue(progress.isShowing());
		// Keys other than back are not consumed, which the null event also shows.
		assertFalse(progress.onKey(progress, KeyEvent.KEYCODE_ENTER, null));
		// one press, one cancel
		assertTrue(progress.onKey(progress, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The down and the up of back are both consumed. Together they hide the dialog, and
		// canceled is reported once, not per event.
		assertTrue(progress.onKey(progress, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(progress.isShowing());
		assertEquals(Arrays.asList("canceled"), events);
	}

	@Test
	public void listViewBindsItsItems() {
		// The anonymous list supplies makeView and bind. bind upper-cases each item, so item 2, c,
		// reads C.
		ListView<String> list = new ListView<String>(RuntimeEnvironment.getApplication()) {
			public View makeView() {
				return new TextView(getContext());
			}

			public void bind(View view, String item) {
				((TextView) view).setText(item.toUpperCase());
			}
		};
		list.setList(new ArrayList<String>(Arrays.asList("a", "b")));
		list.addItem("c");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("C", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());
		list.clear();
		assertEquals(0, list.getAdapter().getCount());

		// This constructor takes an attribute set and overrides only bind. The count must still
		// follow addItem.
		ListView<String> inflated = new ListView<String>(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build()) {
			public void bind(View view, String item) {
			}
		};
		inflated.addItem("x");
		assertEquals(1, inflated.getAdapter().getCount());
	}

	@Test
	public void swipeHandlerTellsTheDirection() {
		final List<Integer> dirs = new ArrayList<Integer>();
		// The threshold is 50. Each 100 px move reports its direction, while the (30,10) move
		// stays under it and reports nothing.
		SwipeHandler swipe = new SwipeHandler(50);
		swipe.setSwipeListener(new SwipeHandler.OnSwipeListener() {
			public void onSwipe(int mode) {
				dirs.add(mode);
			}
		});
		float[][] moves = {{100, 0}, {-100, 0}, {0, 100}, {0, -100}, {30, 10}};
		for (float[] m : moves) {
			assertTrue(swipe.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0)));
			boolean passed = swipe.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 + m[0], 200 + m[1], 0));
			// A recognised swipe makes onTouch return false. The small move returns true, and
			// every down returns true.
			assertEquals(m[0] == 30, passed);
		}
		// The four swipes arrive in order: right, left, down, then up.
		assertEquals(Arrays.asList(SwipeHandler.SWIPE_RIGHT, SwipeHandler.SWIPE_LEFT, SwipeHandler.SWIPE_DOWN, SwipeHandler.SWIPE_UP), dirs);
	}
}
