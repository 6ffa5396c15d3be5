/*
 * Builds Android Path outlines for a right triangle inside a rectangle, with the right angle at
 * the corner named by the shape code and all three corners rounded. getBoundedPath unpacks a Rect
 * or RectF, updates the shared radius from the margin and then picks one of four builders. Each
 * builder insets every coordinate by margin inline.
 */
package azar.app.sremocon.drawable.shaped;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import az.and.drawable.shaped.PathInfo;

public class RightTrianglePath implements PathInfo{
    public static final int DIR_LT = 1;
    public static final int DIR_RT = 2;
    public static final int DIR_LB = 3;
    public static final int DIR_RB = 4;

    private static int DEFAULT_ROUNDED = 4;

    /**
     * Offsets from a corner circle's center to its 45-degree point, used to aim the hypotenuse at
     * the next rounded corner.
     */
    private static float Sin45 = (float)Math.sin(Math.toRadians(45));
    private static float Cos45 = (float)Math.cos(Math.toRadians(45));
    private Path path;
    /**
     * Shared radius: margin 2 gives 3, margin 8 or more gives 0, and margin 0 keeps the value from
     * the previous call.
     */
    private float rounded = DEFAULT_ROUNDED;
    private int shape = DIR_LT;

    public RightTrianglePath(int shape){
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
        if(margin > 0)
            rounded = DEFAULT_ROUNDED - margin / 2f;

        if(rounded < 0)
            rounded = 0;

        // Unknown shape codes fall through to DIR_RB.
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
     * Right angle at the top-left. That arc sweeps 90 degrees, while the top-right and bottom-left
     * arcs sweep 135 degrees each, so the outline turns a full 360 degrees.
     */
    public Path getBoundedPathLT(float left, float top, float right, float bottom, int margin) {

        final Path path = new Path();
        RectF oval = new RectF();
        path.moveTo(left + margin, top + margin + rounded);
        oval.set(left + margin, top + margin, left + margin + rounded *2, top + margin + rounded *2);
        path.arcTo(oval, 180, 90);

        path.lineTo(right - margin - rounded, top + margin);
        oval.set(right - margin - rounded *2, top + margin, right - margin, top + margin + rounded *2);
        path.arcTo(oval, 270, 135);

        path.lineTo(left + margin + rounded + rounded*Sin45, bottom - margin - rounded - rounded*Cos45);
        oval.set(left + margin, bottom - margin - rounded *2, left + margin + rounded *2, bottom - margin);
        path.arcTo(oval, 45, 135);

        path.close();
        return path;
    }

    /**
     * Right angle at the top-right. After the 135-degree bottom-right arc, the hypotenuse runs
     * back to the top-left circle. The final arc, from 135 to 270 degrees, ends at the starting
     * point (left + margin + rounded, top + margin).
     */
    public Path getBoundedPathRT(float left, float top, float right, float bottom, int margin) {

        final Path path = new Path();
        RectF oval = new RectF();
        path.moveTo(left + margin + rounded, top + margin);

        path.lineTo(right - margin - rounded, top + margin);
        oval.set(right - margin - rounded *2, top + margin, right - margin, top + margin + rounded *2);
        path.arcTo(oval, 270, 90);

        path.lineTo(right - margin, bottom - margin - rounded);
        oval.set(right - margin - rounded *2, bottom - margin - rounded *2, right - margin, bottom - margin);
        path.arcTo(oval, 0, 135);

        path.lineTo(left + margin + rounded - rounded*Cos45 - 1, top + margin + rounded*2 + rounded * Sin45);

        oval.set(left + margin, top + margin, left + margin + rounded*2, top + margin + rounded *2);
        path.arcTo(oval, 135, 135);
        return path;
    }
    /**
     * Right angle at the bottom-left; the hypotenuse joins the 135-degree top-left and
     * bottom-right arcs.
     */
    public Path getBoundedPathLB(float left, float top, float right, float bottom, int margin) {

        final Path path = new Path();
        RectF oval = new RectF();
        path.moveTo(left + margin, top + margin + rounded);
        oval.set(left + margin, top + margin, left + margin + rounded*2, top + margin + rounded *2);
        path.arcTo(oval, 180, 135);

        path.lineTo(right - margin - rounded - rounded * Cos45, bottom - margin - rounded - rounded * Sin45);

        oval.set(right - margin - rounded *2, bottom - margin - rounded *2, right - margin, bottom - margin);
        path.arcTo(oval, 315, 135);

        path.lineTo(left + margin + rounded, bottom - margin);

        oval.set(left + margin, bottom - margin - rounded *2, left + margin + rounded *2, bottom - margin);
        path.arcTo(oval, 90, 90);

        path.close();
        return path;
    }
    /**
     * Right angle at the bottom-right; the hypotenuse runs from the bottom-left circle to the
     * top-right circle.
     */
    public Path getBoundedPathRB(float left, float top, float right, float bottom, int margin) {

        final Path path = new Path();
        RectF oval = new RectF();
        path.moveTo(left + margin + rounded, bottom - margin);
        oval.set(left + margin, bottom - margin - rounded *2, left + margin + rounded*2, bottom - margin);
        path.arcTo(oval, 90, 135);

        path.lineTo(right - margin - rounded - rounded*Sin45, top + margin + rounded + rounded * Cos45);

        oval.set(right - margin - rounded *2, top + margin, right - margin, top + margin + rounded *2);
        path.arcTo(oval, 225, 135);

        path.lineTo(right - margin, bottom - margin - rounded);
        oval.set(right - margin - rounded *2, bottom - margin - rounded *2, right - margin, bottom - margin);
        path.arcTo(oval, 0, 90);

        path.close();
        return path;
    }

    public Path getPath() {
        return path;
    }
}
