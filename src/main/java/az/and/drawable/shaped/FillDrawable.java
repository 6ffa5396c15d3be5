/*
 * Fills the bounds, inset by margin on every side, with either a bitmap stretched to that inset
 * box or a solid colour, in the shape chosen through ShapedDrawable. A non-null image takes
 * precedence over the colour. The bitmap case clips the canvas to the shape and then draws the
 * whole bitmap. The colour case draws the shape directly.
 */
package az.and.drawable.shaped;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class FillDrawable extends ShapedDrawable {
    protected Bitmap image;
    protected BitmapShader bgShader;

    public FillDrawable(Context ctx, int resId) {
        // Every short constructor passes a margin of 0.
        this(ctx, resId, 0);
    }

    public FillDrawable(Bitmap source) {
        this(source, 0);
    }

    public FillDrawable(int color) {
        this(color, 0);
    }

    public FillDrawable(Context ctx, int resId, int margin) {
        // Decodes the resource into a bitmap through the context's resources and then stores it.
        this(BitmapFactory.decodeResource(ctx.getResources(), resId), margin);
    }

    public FillDrawable(Bitmap source, int margin) {
        image = source;
        this.margin = margin;
        init();
    }

    public FillDrawable(int color, int margin) {
        color1 = color;
        this.margin = margin;
        init();
    }

    public void init() {

    }

    @Override
    public void draw(Canvas canvas) {
        // The margin stays clear.
        Rect bounds = new Rect(getBounds());
        // For example, bounds (0,0,100,80) with margin 5 become (5,5,95,75).
        bounds.inset(margin, margin);
        canvas.save();

        Paint paint = new Paint();
        if (image != null) {

            paint.setAntiAlias(true);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // The source is the whole bitmap, so drawBitmap scales it to the inset box without
            // keeping its aspect ratio.
            Rect source = new Rect(0, 0, image.getWidth(), image.getHeight());

            // SHAPE_RECT needs no clip, since the destination rect already is the shape.
            if (shape == SHAPE_ROUNDRECT) {
                Path path = new Path();
                path.addRoundRect(new RectF(bounds), rounded, rounded, Path.Direction.CW);
                canvas.clipPath(path);
            } else if (shape == SHAPE_OVAL) {
                Path path = new Path();
                path.addOval(new RectF(bounds), Path.Direction.CW);
                canvas.clipPath(path);
            } else if (shape == SHAPE_PATH) {

                // This path comes from ShapedDrawable, where PathInfo fits it to the full bounds
                // and margin, not to the inset rect built here.
                canvas.clipPath(path);
            }

            canvas.drawBitmap(image, source, bounds, paint);
        } else {
            paint.setColor(color1);
            if (shape == SHAPE_RECT) {
                canvas.drawRect(bounds, paint);
            } else if (shape == SHAPE_ROUNDRECT) {
                canvas.drawRoundRect(new RectF(bounds), rounded, rounded, paint);
            } else if (shape == SHAPE_OVAL) {
                canvas.drawOval(new RectF(bounds), paint);
            } else if (shape == SHAPE_PATH) {
                // SHAPE_PATH depends on setPathInfo having built path first.
                canvas.clipPath(path);
                canvas.drawRect(bounds, paint);
            }
        }


        canvas.restore();
    }
}
