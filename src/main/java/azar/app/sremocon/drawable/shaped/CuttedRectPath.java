/*
 * Builds Android Path outlines for a rectangle with one corner sliced off by a diagonal and the
 * other three corners rounded. The shape code picks one of four builders. getBoundedPath chooses
 * the builder, and its Rect and RectF overloads only unpack coordinates. Before choosing, it
 * updates the rounded field from the margin, so the radius depends on earlier calls to the same
 * instance.
 */
package azar.app.sremocon.drawable.shaped;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import az.and.drawable.shaped.PathInfo;

public class CuttedRectPath implements PathInfo{
    public static final int DIR_LT = 1;
    public static final int DIR_RT = 2;
    public static final int DIR_LB = 3;
    public static final int DIR_RB = 4;

    /**
     * The diagonal's end points are cutRatio or cutRatioI times the sum of two edge coordinates,
     * not times the width or height, and they ignore margin. Left 0 and right 100 give x 25, but
     * left 20 and right 120 give x 35.
     */
    private static final float cutRatio = 0.25f;
    private static final float cutRatioI = 1 - cutRatio;
    private static int DEFAULT_ROUNDED = 4;

    private static float Sin45 = (float)Math.sin(Math.toRadians(45));
    private static float Cos45 = (float)Math.cos(Math.toRadians(45));
    private Path path;
    /**
     * Corner radius shared by all four builders. It is overwritten only when margin is positive,
     * so a call with margin 0 keeps the radius from the previous call.
     */
    private float rounded = DEFAULT_ROUNDED;
    private int shape = DIR_LT;

    public CuttedRectPath(int shape){
        setShape(shape);
    }

    @Override
    public Path getBoundedPath(Rect rect, int margin) {
        return getBoundedPath(rect.left, rect.top, rect.right, rect.bottom, margin);
    }

    @Override
    public Path getBoundedPath(RectF rect, int margin) {
        return getBoundedPath(rect.left, rect.top, rect.right, rect.bottom, margin);
    }

    @Override
    public Path getBoundedPath(float left, float top, float right, float bottom, int margin) {

        // Margin 2 gives radius 3 and margin 8 gives 0; margin 10 gives -1, which the next check
        // clamps to 0.
        if(margin > 0)
            rounded = DEFAULT_ROUNDED - margin / 2f;

        if(rounded < 0)
            rounded = 0;

        // Any code other than DIR_LT, DIR_RT or DIR_LB, including values outside 1 to 4, builds
        // the DIR_RB outline.
        return (shape == DIR_LT)
                ? getBoundedPathLT(left, top, right, bottom, margin)
                : (shape == DIR_RT)
                ? getBoundedPathRT(left, top, right, bottom, margin)
                : (shape == DIR_LB)
                ? getBoundedPathLB(left, top, right, bottom, margin)
                : getBoundedPathRB(left, top, right, bottom, margin);
    }

    public void setShape(int dir) {

        shape = dir;
    }

    /**
     * Rounds the top-left, top-right and bottom-left corners and cuts the bottom-right one. The
     * right edge stops at y = (pTop + pBottom) * 0.25, and a line runs to x = (pLeft + pRight) *
     * 0.25 on the bottom. Each arcTo first draws a line from the current point to the arc start.
     */
    public Path getBoundedPathLT(float pLeft, float pTop, float pRight, float pBottom, int margin) {
        final float left = pLeft + margin;
        final float right = pRight - margin;
        final float top = pTop + margin;
        final float bottom = pBottom - margin;

        final Path path = new Path();
        RectF oval = new RectF();
        path.moveTo(left, top + rounded);
        oval.set(left, top, left + rounded*2, top + rounded *2);
        path.arcTo(oval, 180, 90);

        path.lineTo(right - rounded, top);
        oval.set(right - rounded *2, top, right, top + rounded *2);
        path.arcTo(oval, 270, 90);

        path.lineTo(right, (pTop + pBottom)*cutRatio);
        path.lineTo((pLeft + pRight)*cutRatio, bottom);
        oval.set(left, bottom - rounded *2, left + rounded *2, bottom);
        path.arcTo(oval, 90, 90);

        path.close();
        return path;
    }

    /**
     * Cuts the bottom-left corner: after the bottom-right arc, the outline goes to x = (pLeft +
     * pRight) * 0.75 on the bottom edge, then to y = (pTop + pBottom) * 0.25 + rounded on the left
     * edge. The last arc rounds the top-left corner.
     */
    public Path getBoundedPathRT(float pLeft, float pTop, float pRight, float pBottom, int margin) {
        final float left = pLeft + margin;
        final float right = pRight - margin;
        final float top = pTop + margin;
        final float bottom = pBottom - margin;

        final Path path = new Path();
        RectF oval = new RectF();
        path.moveTo(left + rounded, top);

        path.lineTo(right - rounded, top);
        oval.set(right - rounded *2, top, right, top + rounded *2);
        path.arcTo(oval, 270, 90);

        path.lineTo(right, bottom - rounded);
        oval.set(right - rounded *2, bottom - rounded *2, right, bottom);
        path.arcTo(oval, 0, 90);

        path.lineTo((pLeft + pRight)*cutRatioI, bottom);
        path.lineTo(left, (pTop + pBottom)*cutRatio + rounded);

        oval.set(left, top, left + rounded*2, top + rounded *2);
        path.arcTo(oval, 180, 90);
        return path;
    }
    /**
     * Cuts the top-right corner between x = (pLeft + pRight) * 0.25 on the top edge and y = (pTop
     * + pBottom) * 0.75 on the right edge.
     */
    public Path getBoundedPathLB(float pLeft, float pTop, float pRight, float pBottom, int margin) {
        final float left = pLeft + margin;
        final float right = pRight - margin;
        final float top = pTop + margin;
        final float bottom = pBottom - margin;

        final Path path = new Path();
        RectF oval = new RectF();
        path.moveTo(left, top + rounded);
        oval.set(left, top, left + rounded*2, top + rounded *2);
        path.arcTo(oval, 180, 90);

        path.lineTo((pLeft + pRight)*cutRatio, top);

        path.lineTo(right, (pTop + pBottom)*cutRatioI);

        oval.set(right - rounded *2, bottom - rounded *2, right, bottom);
        path.arcTo(oval, 0, 90);

        oval.set(left, bottom - rounded *2, left + rounded *2, bottom);
        path.arcTo(oval, 90, 90);

        path.close();
        return path;
    }
    /**
     * Cuts the top-left corner between y = (pTop + pBottom) * 0.75 on the left edge and x = (pLeft
     * + pRight) * 0.75 on the top edge, then rounds the top-right and bottom-right corners.
     */
    public Path getBoundedPathRB(float pLeft, float pTop, float pRight, float pBottom, int margin) {
        final float left = pLeft + margin;
        final float right = pRight - margin;
        final float top = pTop + margin;
        final float bottom = pBottom - margin;

        final Path path = new Path();
        RectF oval = new RectF();
        path.moveTo(left + rounded, bottom);
        oval.set(left, bottom - rounded *2, left + rounded*2, bottom);
        path.arcTo(oval, 90, 90);

        path.lineTo(left, (pTop + pBottom)*cutRatioI);
        path.lineTo((pLeft + pRight)*cutRatioI, top);


        oval.set(right - rounded *2, top, right, top + rounded *2);
        path.arcTo(oval, 270, 90);

        path.lineTo(right, bottom - rounded);
        oval.set(right - rounded *2, bottom - rounded *2, right, bottom);
        path.arcTo(oval, 0, 90);

        path.close();
        return path;
    }

    public Path getPath() {
        return path;
    }
}
