/*
 * Image view that paints a framed tile behind its image: onLayout sizes an inset rectangle and a
 * vertical gray gradient, and onDraw fills that rectangle black, strokes it with the gradient,
 * then draws the image on top.
 */
package azar.app.sremocon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TaskIcon extends ImageView {
	int padding=8;
	RectF bound;
	LinearGradient gradient;
	public TaskIcon(Context context) {
		super(context);
		setPadding(padding, padding, padding, padding);
	}

	public TaskIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		setPadding(padding, padding, padding, padding);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xff000000);
		paint.setStyle(Paint.Style.FILL);
		// Relies on onLayout having already set bound and gradient; for a 64 by 64 view bound is
		// (2,2,62,62), leaving room for the 2 pixel stroke.
		canvas.drawRoundRect(bound, 3, 3, paint);
		paint.setShader(gradient);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRoundRect(bound, 3, 3, paint);

		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int w=right-left;
		int h=bottom-top;
		gradient=new LinearGradient(0, 0, 0, h, 0xff555555, 0xffbbbbbb, Shader.TileMode.CLAMP);
		bound=new RectF(2, 2, w-2, h-2);
		super.onLayout(changed, left, top, right, bottom);
	}
}
