/*
 * Fills the chosen shape by repeating the bitmap in both directions through a BitmapShader. The
 * constructor makes the shader once, and every draw reuses it to fill the full bounds.
 */
package az.and.drawable.shaped;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class TiledDrawable extends ShapedDrawable {
    protected BitmapShader bgShader;
    protected LinearGradient gradient;


    public TiledDrawable(Bitmap source) {
        this(source, 0);
    }

    public TiledDrawable(Bitmap source, int margin) {
        if (bgShader == null) {
            // With REPEAT tiling and no local matrix, the tiles line up with the canvas origin
            // rather than the corner of the bounds.
            bgShader = new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        this.margin = margin;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();

        Paint paint = new Paint();
        paint.setShader(bgShader);

        if (shape == SHAPE_RECT) {
            canvas.drawRect(bounds, paint);
        } else if (shape == SHAPE_ROUNDRECT) {
            canvas.drawRoundRect(new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom), rounded, rounded, paint);
        } else if (shape == SHAPE_OVAL) {
            canvas.drawOval(new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom), paint);
        } else if (shape == SHAPE_PATH) {

            // Clips to the inherited path, then fills the whole bounds, so only the part inside
            // the outline shows.
            canvas.clipPath(path);
            canvas.drawRect(bounds, paint);
        }

        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public boolean setState(int[] stateSet) {

        return super.setState(stateSet);
    }

    @Override
    public void setShape(int shape) {
        this.shape = shape;
    }
}
