package az.and.drawable;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Base of the library's drawables: a margin that subclasses keep clear inside their bounds, and
 * the Drawable methods that they leave alone.
 */
public abstract class AbstractDrawable extends Drawable {
	/**
	 * Setting the margin does not invalidate; it takes effect on the next draw.
	 */
	protected int margin = 0;

	public void setMargin(int margin) {
		this.margin = margin;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		// Alpha and colour filter are ignored, so the drawable reports itself as possibly
		// transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
