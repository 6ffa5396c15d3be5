/*
 * Draws a bitmap at its own pixel size, centred in the bounds and clipped to the chosen shape.
 * Nothing is drawn when the image is null.
 */
package az.and.drawable.shaped;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageDrawable extends ShapedDrawable {
    protected Bitmap image;

    public ImageDrawable(Bitmap source) {
        image = source;
    }

    public void init() {

    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();

        Paint paint = new Paint();
        if (image != null) {

            paint.setAntiAlias(true);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // The source is the whole bitmap and dest below has the same size, so the bitmap is
            // not scaled.
            Rect source = new Rect(0, 0, image.getWidth(), image.getHeight());

            // The clip shapes take the bounds.
            if (shape == SHAPE_ROUNDRECT) {
                Path path = new Path();
                path.addRoundRect(new RectF(bounds), rounded, rounded, Path.Direction.CW);
                canvas.clipPath(path);
            } else if (shape == SHAPE_OVAL) {
                Path path = new Path();
                path.addOval(new RectF(bounds), Path.Direction.CW);
                canvas.clipPath(path);
            } else if (shape == SHAPE_PATH) {
                canvas.clipPath(path);
            }

            int imgWidth = image.getWidth();
            int imgHeight = image.getHeight();

            int boundsWidth = bounds.right - bounds.left;
            int boundsHeight = bounds.bottom - bounds.top;

            // center the image inside the bounds
            int imgLeft = (boundsWidth - imgWidth) / 2 + bounds.left;
            int imgTop = (boundsHeight - imgHeight) / 2 + bounds.top;

            // For example, bounds (0,0,100,80) and a 60x40 image give imgLeft 20, imgTop 20 and
            // dest (20,20,80,60). An image larger than the bounds gets a negative offset and
            // spills past them unless a shape clip trims it.
            Rect dest = new Rect(
                    imgLeft,
                    imgTop,
                    imgLeft + imgWidth,
                    imgTop + imgHeight
            );

            canvas.drawBitmap(image, source, dest, paint);
        }

        canvas.restore();
    }
}
