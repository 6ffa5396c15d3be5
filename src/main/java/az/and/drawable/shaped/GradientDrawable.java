/*
 * Fills a shape across the full bounds with a linear gradient laid out inside the margin-inset
 * box. The gradient starts at the inset top-left corner and ends at a point given as fractions of
 * the inset width and height, so the default (0, 1) runs straight down. setBounds rebuilds the
 * gradient on every call, and draw only uses it.
 */
package az.and.drawable.shaped;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class GradientDrawable extends ShapedDrawable {

    protected int srtColor = 0x66FFFFFF;
    protected int endColor = 0x22FFFFFF;
    protected LinearGradient gradient;
    /**
     * Decides the colour beyond either end of the gradient; CLAMP extends the end colours.
     */
    protected Shader.TileMode tileMode = Shader.TileMode.CLAMP;
    float gradientEndX = 0;
    float gradientEndY = 1;

    public GradientDrawable(int srtColor, int endColor, float gradientEndX, float gradientEndY, int margin, Shader.TileMode tileMode) {
        this.srtColor = srtColor;
        this.endColor = endColor;
        this.margin = margin;
        this.tileMode = tileMode;

        this.gradientEndX = gradientEndX;
        this.gradientEndY = gradientEndY;
        init();
    }

    public GradientDrawable(int srtColor, int endColor) {
        this(srtColor, endColor, 0, 1, 0, Shader.TileMode.CLAMP);
    }

    public GradientDrawable(int srtColor, int endColor, int margin) {
        this(srtColor, endColor, 0, 1, margin, Shader.TileMode.CLAMP);
    }

    public GradientDrawable(int srtColor, int endColor, float gradientEndX, float gradientEndY, Shader.TileMode tileMode) {
        this(srtColor, endColor, gradientEndX, gradientEndY, 0, tileMode);
    }

    public GradientDrawable() {
        init();
    }


    public void init() {

    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // For example, bounds (0,0,200,100) with margin 10 and end (0.5, 1) give a gradient from
        // (10,10) to (10 + 180*0.5, 10 + 80*1) = (100,90).
        gradient = new LinearGradient(left + margin,
                top + margin,
                left + margin + (right - left - margin * 2) * gradientEndX,
                top + margin + (bottom - top - margin * 2) * gradientEndY,
                srtColor, endColor, tileMode);

    }

    @Override
    public void setBounds(Rect bounds) {

        // Routes a Rect through the four-int overload so the gradient is rebuilt for it.
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();

        Paint paint = new Paint();
        paint.setShader(gradient);

        // The margin shifts only the gradient; the shape itself fills the whole bounds.
        if (shape == SHAPE_RECT) {
            canvas.drawRect(bounds, paint);
        } else if (shape == SHAPE_ROUNDRECT) {
            canvas.drawRoundRect(new RectF(bounds), rounded, rounded, paint);
        } else if (shape == SHAPE_OVAL) {
            canvas.drawOval(new RectF(bounds), paint);
        } else if (shape == SHAPE_PATH) {
            canvas.clipPath(path);
            canvas.drawRect(bounds, paint);
        }

        canvas.restore();
    }
}
