/*
 * Paints a rectangular border in which each of the four sides has its own two-colour linear
 * gradient, running from the start colour at the outer edge to the end colour at the inner edge.
 * setBounds builds the four gradients from the new bounds and borderWidth. draw paints with
 * whatever gradients the last setBounds call left. Each side is a strip clipped to a trapezoid, so
 * neighbouring sides meet on a diagonal at the corners instead of overlapping.
 */
package az.and.drawable.border;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class SolidBorderDrawable extends Drawable {

    /**
     * Thickness in pixels of every side. It sets both the gradient span and the strip width, and
     * the constructors that take no width pass 4.
     */
    protected int borderWidth = 4;
    protected int leftSrtColor = 0;
    protected int topSrtColor = 0;
    protected int rightSrtColor = 0;
    protected int bottomSrtColor = 0;

    protected int leftEndColor = 0;
    protected int topEndColor = 0;
    protected int rightEndColor = 0;
    protected int bottomEndColor = 0;

    /**
     * Shaders for the four sides. setBounds rebuilds them and draw only reads them.
     */
    protected LinearGradient leftGradient;
    protected LinearGradient topGradient;
    protected LinearGradient rightGradient;
    protected LinearGradient bottomGradient;

    public SolidBorderDrawable(int leftSrtColor, int leftEndColor,
                               int topSrtColor, int topEndColor,
                               int rightSrtColor, int rightEndColor,
                               int bottomSrtColor, int bottomEndColor,
                               int width) {

        borderWidth = width;
        this.leftSrtColor = leftSrtColor;
        this.topSrtColor = topSrtColor;
        this.rightSrtColor = rightSrtColor;
        this.bottomSrtColor = bottomSrtColor;
        this.leftEndColor = leftEndColor;
        this.topEndColor = topEndColor;
        this.rightEndColor = rightEndColor;
        this.bottomEndColor = bottomEndColor;

        init();
    }

    /**
     * Gives the left and top sides one start/end pair and the right and bottom sides the other
     * pair.
     */
    public SolidBorderDrawable(int leftTopSrtColor, int leftTopEndColor,
                               int rightBottomSrtColor, int rightBottomEndColor,
                               int width) {

        this(leftTopSrtColor, leftTopEndColor, leftTopSrtColor, leftTopEndColor,
                rightBottomSrtColor, rightBottomEndColor, rightBottomSrtColor, rightBottomEndColor,
                width);
    }

    public SolidBorderDrawable(int leftSrtColor, int leftEndColor,
                               int topSrtColor, int topEndColor,
                               int rightSrtColor, int rightEndColor,
                               int bottomSrtColor, int bottomEndColor) {

        this(leftSrtColor, leftEndColor,
                topSrtColor, topEndColor,
                rightSrtColor, rightEndColor,
                bottomSrtColor, bottomEndColor, 4);
    }

    public SolidBorderDrawable(int leftTopSrtColor, int leftTopEndColor,
                               int rightBottomSrtColor, int rightBottomEndColor) {

        this(leftTopSrtColor, leftTopEndColor,
                rightBottomSrtColor, rightBottomEndColor, 4);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Called once at the end of the full constructor, after every colour and the width are set;
     * here it does nothing.
     */
    public void init() {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    /**
     * Reported as translucent because the gradient colours may carry alpha and the area inside the
     * border is never painted.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Horizontal gradient from the left edge to borderWidth pixels inside it; CLAMP keeps the
        // end colour past that point.
        leftGradient = new LinearGradient(
                left, top,
                left + borderWidth, top,
                leftSrtColor, leftEndColor,
                Shader.TileMode.CLAMP);

        topGradient = new LinearGradient(
                left, top,
                left, top + borderWidth,
                topSrtColor, topEndColor,
                Shader.TileMode.CLAMP);

        // Runs leftward from the right edge, so the start colour again sits on the outside;
        // bottomGradient likewise runs upward. For bounds (0,0,100,50) and width 4 this spans x
        // 100 to 96, and the bottom one spans y 50 to 46.
        rightGradient = new LinearGradient(
                right, top,
                right - borderWidth, top,
                rightSrtColor, rightEndColor,
                Shader.TileMode.CLAMP);

        bottomGradient = new LinearGradient(
                left, bottom,
                left, bottom - borderWidth,
                bottomSrtColor, bottomEndColor,
                Shader.TileMode.CLAMP);

        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        // Routes a Rect through the four-int overload so the gradients are rebuilt for it too.
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();

        Rect bounds = getBounds();
        // With STROKE style, drawRect outlines each borderWidth-wide strip with a stroke of the
        // same width centred on its edges, which covers the whole strip; the trapezoid clip trims
        // what spills past it.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(borderWidth);

        // Left trapezoid: the outer edge is full height and the inner edge is shortened by
        // borderWidth at each end. For bounds (0,0,100,50) and width 4 its corners are (0,0),
        // (4,4), (4,46) and (0,50).
        Path rectPath = new Path();
        rectPath.moveTo(bounds.left, bounds.top);
        rectPath.lineTo(bounds.left + borderWidth, bounds.top + borderWidth);
        rectPath.lineTo(bounds.left + borderWidth, bounds.bottom - borderWidth);
        rectPath.lineTo(bounds.left, bounds.bottom);
        rectPath.close();

        canvas.clipPath(rectPath);

        paint.setShader(leftGradient);
        canvas.drawRect(bounds.left, bounds.top, bounds.left + borderWidth, bounds.bottom, paint);
        // Restoring and then saving again between sides resets the clip. Without this, each
        // clipPath would intersect with the last one and the later sides would vanish.
        canvas.restore();
        canvas.save();

        // The top trapezoid shares the corner diagonals with the left and right sides, so each
        // corner square splits along its diagonal.
        rectPath.reset();
        rectPath.moveTo(bounds.left, bounds.top);
        rectPath.lineTo(bounds.right, bounds.top);
        rectPath.lineTo(bounds.right - borderWidth, bounds.top + borderWidth);
        rectPath.lineTo(bounds.left + borderWidth, bounds.top + borderWidth);
        rectPath.close();

        canvas.clipPath(rectPath);
        paint.setShader(topGradient);

        canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + borderWidth, paint);

        canvas.restore();
        canvas.save();
        rectPath.reset();
        rectPath.moveTo(bounds.right - borderWidth, bounds.top + borderWidth);
        rectPath.lineTo(bounds.right, bounds.top);
        rectPath.lineTo(bounds.right, bounds.bottom);
        rectPath.lineTo(bounds.right - borderWidth, bounds.bottom - borderWidth);
        rectPath.close();

        canvas.clipPath(rectPath);
        paint.setShader(rightGradient);

        canvas.drawRect(bounds.right - borderWidth, bounds.top, bounds.right, bounds.bottom, paint);
        canvas.restore();
        canvas.save();
        rectPath.reset();
        // The bottom trapezoid spans the full width on its outer edge and is shortened by
        // borderWidth at each end of its inner edge.
        rectPath.moveTo(bounds.left + borderWidth, bounds.bottom - borderWidth);
        rectPath.lineTo(bounds.right - borderWidth, bounds.bottom - borderWidth);
        rectPath.lineTo(bounds.right, bounds.bottom);
        rectPath.lineTo(bounds.left, bounds.bottom);
        rectPath.close();

        canvas.clipPath(rectPath);
        paint.setShader(bottomGradient);

        canvas.drawRect(bounds.left, bounds.bottom - borderWidth, bounds.right, bounds.bottom, paint);
        canvas.restore();
    }
}
