/*
 * Paints a gloss highlight: the chosen shape, filled with a gradient and clipped to its upper
 * half, fading from srtColor at the top (offset by margin) to endColor at the vertical centre.
 * When the drawable's state includes selected, the canvas is first turned 180 degrees about the
 * centre, so the highlight lands on the lower half.
 */
package az.and.drawable.shaped;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class GlossyDrawable extends GradientDrawable {
    public GlossyDrawable(int srtColor, int endColor, int shape, int margin) {
        this.srtColor = srtColor;
        this.endColor = endColor;
        this.margin = margin;

        setShape(shape);
        init();
    }

    public GlossyDrawable() {
        // Defaults are gray to dark gray, a plain rectangle and no margin.
        this(Color.GRAY, Color.DKGRAY, SHAPE_RECT, 0);
    }

    public GlossyDrawable(int srtColor, int endColor, int shape) {
        this(srtColor, endColor, shape, 0);
    }

    public GlossyDrawable(int srtColor, int endColor) {
        this(srtColor, endColor, SHAPE_RECT, 0);
    }

    /**
     * Sets the corner radius and returns this, so the call can be chained after a constructor.
     */
    public GlossyDrawable round(int round) {
        rounded = round;
        return this;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The parent call stores the bounds and builds its own gradient, plus the path for
        // SHAPE_PATH. The gradient is then overwritten below.
        super.setBounds(left, top, right, bottom);

        if (crossDraw) {
            // With crossDraw the gradient runs diagonally to the centre. Bounds (0,0,100,60) with
            // margin 0 give (0,0) to (50,30), against (0,0) to (0,30) without it.
            gradient = new LinearGradient(left + margin, top + margin,
                    left + (right - left) / 2, top + (bottom - top) / 2,
                    srtColor, endColor, Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(left + margin, top + margin,
                    left + margin, top + (bottom - top) / 2,
                    srtColor, endColor, Shader.TileMode.CLAMP);
        }
    }

    public void init() {

    }

    @Override
    public void draw(Canvas canvas) {

        int state[] = getState();
        boolean selected = false;
        for (int i = 0; i < state.length; i++) {
            if (state[i] == android.R.attr.state_pressed) {

            }

            if (state[i] == android.R.attr.state_selected) {
                selected = true;
            }
        }

        Rect bounds = getBounds();
        canvas.save();

        if (selected) {
            // Translating, rotating and translating back turns the canvas about the centre of the
            // bounds. The top-half clip below is then taken in turned coordinates, so it covers
            // the lower half on screen.
            canvas.translate((bounds.right + bounds.left) / 2, (bounds.bottom + bounds.top) / 2);
            canvas.rotate(180);
            canvas.translate(-(bounds.right + bounds.left) / 2, -(bounds.bottom + bounds.top) / 2);
        }

        canvas.clipRect(bounds.left, bounds.top, bounds.right,
                bounds.top + (bounds.bottom - bounds.top) / 2);

        Paint paint = new Paint();
        paint.setShader(gradient);

        if (shape == SHAPE_RECT) {
            canvas.drawRect(bounds, paint);
        } else if (shape == SHAPE_ROUNDRECT) {
            canvas.drawRoundRect(new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom), rounded, rounded, paint);
        } else if (shape == SHAPE_OVAL) {
            canvas.drawOval(new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom), paint);
        } else if (shape == SHAPE_PATH) {

            canvas.clipPath(path);
            canvas.drawRect(bounds, paint);
        }

        canvas.restore();
    }
}
