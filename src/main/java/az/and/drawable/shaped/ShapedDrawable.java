/*
 * Holds the shape settings that the drawing subclasses read, and keeps the SHAPE_PATH outline in
 * step with the bounds and margin.
 */
package az.and.drawable.shaped;

import android.graphics.Canvas;
import android.graphics.Path;

import az.and.drawable.AbstractDrawable;

/**
 * Shared shape state; the path for SHAPE_PATH is built in setPathInfo and rebuilt in setBounds.
 */
public abstract class ShapedDrawable extends AbstractDrawable implements IShapedDrawable {
    /**
     * One of the IShapedDrawable codes; the subclasses branch on it in draw.
     */
    protected int shape = SHAPE_RECT;
    /**
     * Corner radius in pixels, used for SHAPE_ROUNDRECT.
     */
    protected int rounded = 4;
    protected int color1;
    protected int color2;
    protected boolean crossDraw = false;
    protected Path path;
    protected PathInfo pathInfo;

    public void setShape(int type) {
        shape = type;
    }

    public void setRounded(int px) {
        rounded = px;
    }

    public void setCross(boolean cross) {
        crossDraw = cross;
    }

    @Override
    public void setPathInfo(PathInfo pathInfo) {
        this.pathInfo = pathInfo;
        this.shape = SHAPE_PATH;
        // The path is built from whatever bounds are current at this call. If those bounds change,
        // it stays stale until the next setBounds.
        this.path = pathInfo.getBoundedPath(getBounds(), margin);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The path is rebuilt only while shape is SHAPE_PATH. After setShape picks another shape,
        // pathInfo is kept but no longer used here.
        if (shape == SHAPE_PATH && pathInfo != null) {
            path = pathInfo.getBoundedPath(left, top, right, bottom, margin);
        }

        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        if (shape == SHAPE_PATH) {
            canvas.clipPath(path);
        }
    }
}
