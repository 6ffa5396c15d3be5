/*
 * Robolectric test for DrawableGroup used as a view background. Three layers are added, one of
 * them null. After a layout and a draw, each real layer must have the view's full bounds, and
 * pressing and releasing the view must pass the pressed state to each layer.
 */
package az.and.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import azar.app.sremocon.drawable.KeyboardDrawable;
import azar.app.sremocon.drawable.theme.MetallicButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableGroupTest {

	/**
	 * Scans a drawable's state array for state_pressed and returns false when it is absent,
	 * including on an empty array.
	 */
	static boolean pressed(Drawable d) {
		for (int s : d.getState()) if (s == android.R.attr.state_pressed) return true;
		return false;
	}

	/** A button's background: every layer gets the button's bounds and its pressed state. */
	@Test
	public void layersFollowTheButtonsBoundsAndState() {
		DrawableGroup group = new DrawableGroup();
		KeyboardDrawable key = new KeyboardDrawable();
		MetallicButton metal = new MetallicButton();
		group.addDrawable(key);
		// A null layer sits between the two real ones. Bounds, drawing and state changes must pass
		// over it without failing.
		group.addDrawable(null);
		group.addDrawable(metal);

		TextView button = new TextView(RuntimeEnvironment.getApplication());
		button.setBackgroundDrawable(group);
		button.layout(0, 0, 120, 60);
		// The bounds are checked after a draw of the 120 by 60 button, so each layer is expected
		// to carry exactly that rectangle.
		button.draw(new Canvas(Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888)));
		assertEquals(new Rect(0, 0, 120, 60), key.getBounds());
		assertEquals(new Rect(0, 0, 120, 60), metal.getBounds());

		button.setPressed(true);
		assertTrue(pressed(key));
		assertTrue(pressed(metal));
		button.setPressed(false);
		assertFalse(pressed(key));
		assertFalse(pressed(metal));
	}
}
