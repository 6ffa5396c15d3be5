package az.and.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Layers drawn in the order they were added; null layers are skipped. Bounds and state are handed
 * on to every layer.
 */
public class DrawableGroup extends AbstractDrawable {
	protected ArrayList<Drawable> drawables = new ArrayList<Drawable>();

	public void addDrawable(Drawable drawable) {
		// A null is stored too, so layer positions match the order of the calls.
		drawables.add(drawable);
		if (drawable != null) {
			// A layer added later needs the current bounds and state now, because onBoundsChange
			// and onStateChange reach only the layers already in the list.
			drawable.setBounds(getBounds());
			drawable.setState(getState());
		}
	}

	@Override
	public void draw(Canvas canvas) {
		for (Drawable d : drawables) {
			if (d != null) d.draw(canvas);
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		for (Drawable d : drawables) {
			if (d != null) d.setBounds(bounds);
		}
	}

	@Override
	public boolean isStateful() {
		// Always stateful, so state changes reach this group and are handed on even if no layer
		// cares.
		return true;
	}

	@Override
	protected boolean onStateChange(int[] state) {
		boolean changed = false;
		for (Drawable d : drawables) {
			if (d != null) changed |= d.setState(state);
		}
		// Redraws even when no layer reported a change.
		invalidateSelf();
		return changed;
	}
}
