/*
 * Draws a four-way direction pad and sends the LEFT, UP, RIGHT or DOWN key for the arm that was
 * touched. The pad is a square rotated 45 degrees and stretched to the view's aspect ratio, so the
 * view's diagonals split it into four arms. onTouchEvent picks the arm on a press, cancels it if
 * the finger crosses into another arm, and on release copies it into touched. The base view then
 * reports a click, and onClick sends the key for touched. touchPos also drives the darkened
 * highlight that onDraw paints.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import az.and.drawable.shaped.GradientDrawable;
import az.and.drawable.shaped.IShapedDrawable;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Message;
import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.drawable.DrawableFactory;
import azar.app.sremocon.func.Function;
import azar.app.sremocon.func.KeyFunc;
import azar.app.sremocon.viewinfo.AbsViewInfo;
import azar.app.sremocon.viewinfo.NavigatorInfo;

public class Navigator extends RemoconButton implements IRemoconView {
	NavigatorInfo viewInfo;
	/**
	 * Direction codes; 0 in touchPos or touched means no arm.
	 */
	public static final int DIR_LEFT = 1;
	public static final int DIR_TOP = 2;
	public static final int DIR_RIGHT = 3;
	public static final int DIR_BOTTOM = 4;
	Bitmap iconLeft = null;
	Bitmap iconRight = null;
	Bitmap iconUp = null;
	Bitmap iconDown = null;

	ConnectionHandler connectionHandler;

	public Navigator(Context context, NavigatorInfo viewInfo, ConnectionHandler connectionHandler) {
		super(context, viewInfo, connectionHandler);
		this.viewInfo = viewInfo;
        this.connectionHandler = connectionHandler;

		// Each icon is optional, and a missing one is simply not drawn.
		if (viewInfo.iconLeft != null) {
			iconLeft = DrawableFactory.parseBitmap(context, viewInfo.iconLeft);
		}
		if (viewInfo.iconRight != null) {
			iconRight = DrawableFactory
					.parseBitmap(context, viewInfo.iconRight);
		}
		if (viewInfo.iconUp != null) {
			iconUp = DrawableFactory.parseBitmap(context, viewInfo.iconUp);
		}
		if (viewInfo.iconDown != null) {
			iconDown = DrawableFactory.parseBitmap(context, viewInfo.iconDown);
		}

		this.setOnClickListener(this);
	}

	@Override
	public void init(Context context) {
	}

	@Override
	protected void onDraw(Canvas canvas) {

		final int width = getWidth();
		final int height = getHeight();
		Rect bounds = new Rect();

		// r is height divided by the square root of 2, so the square's diagonal after the
		// 45-degree turn matches the view height. Example: height 200 gives r 141, and the square
		// is 141 pixels wide, centred in the view.
		final int r = (int) (height * 1.414 / 2);
		bounds.set(width / 2 - r / 2, height / 2 - r / 2, width / 2 + r / 2,
				height / 2 + r / 2);

		// Around the centre the drawing is rotated 45 degrees and stretched horizontally by
		// width/height, so the square becomes a diamond that fills the view. Everything until the
		// matching restore is drawn in this space.
		canvas.save();
		canvas.translate(width / 2, height / 2);
		canvas.scale(((float) width) / ((float) height), 1f);
		canvas.rotate(45f);
		canvas.translate(-width / 2, -height / 2);

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(0xFFFFFFFF);
		Drawable drawable = viewInfo.getDrawable();
		if (drawable != null) {
			drawable.setBounds(bounds);
			drawable.draw(canvas);

			// The triangle covers the top-left half of the square, which after the turn is the
			// upper half of the diamond, and the gradient is clipped to it.
			canvas.save();
			GradientDrawable gd = new GradientDrawable(0xBBFFFFFF, 0x44000000,
					0.5f, 0.5f, 5, Shader.TileMode.CLAMP);
			Path path = new Path();
			path.moveTo(bounds.left, bounds.top);
			path.lineTo(bounds.left, bounds.bottom);
			path.lineTo(bounds.right, bounds.top);
			path.close();
			canvas.clipPath(path);
			gd.setBounds(bounds);
			gd.setShape(IShapedDrawable.SHAPE_ROUNDRECT);
			gd.setRounded(18);
			gd.draw(canvas);
			canvas.restore();
		}

		canvas.save();

		// Each arm darkens one quarter of the unrotated square, and the turn maps that quarter
		// onto the arm; for example, the lower-left quarter becomes the left arm.
		if (touchPos == DIR_LEFT) {
			canvas.clipRect(bounds.left, (bounds.top + bounds.bottom) / 2,
					(bounds.left + bounds.right) / 2, bounds.bottom);
			Paint ptmp = new Paint();
			ptmp.setColor(0x44000000);
			canvas.drawRoundRect(new RectF(bounds), 18, 18, ptmp);
		} else if (touchPos == DIR_TOP) {
			canvas.clipRect(bounds.left, bounds.top,
					(bounds.left + bounds.right) / 2,
					(bounds.top + bounds.bottom) / 2);
			Paint ptmp = new Paint();
			ptmp.setColor(0x44000000);
			canvas.drawRoundRect(new RectF(bounds), 18, 18, ptmp);
		} else if (touchPos == DIR_RIGHT) {
			canvas.clipRect((bounds.left + bounds.right) / 2, (bounds.top),
					(bounds.right), (bounds.top + bounds.bottom) / 2);
			Paint ptmp = new Paint();
			ptmp.setColor(0x44000000);
			canvas.drawRoundRect(new RectF(bounds), 18, 18, ptmp);
		} else if (touchPos == DIR_BOTTOM) {
			canvas.clipRect((bounds.left + bounds.right) / 2,
					(bounds.top + bounds.bottom) / 2, (bounds.right),
					(bounds.bottom));
			Paint ptmp = new Paint();
			ptmp.setColor(0x44000000);
			canvas.drawRoundRect(new RectF(bounds), 18, 18, ptmp);
		}
		canvas.restore();

		final int wid = 3;
		final int pad = 5;

		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(wid);
		// Light and dark lines one pixel either side of the square's middle form grooves that,
		// once rotated, run along the borders between arms.
		canvas.drawLine(width / 2 - 1, (height / 2 - r / 2) + pad, width / 2
				- 1, (height / 2 + r / 2) - pad, paint);
		paint.setColor(0xFF444444);
		canvas.drawLine(width / 2 + 1, (height / 2 - r / 2) + pad, width / 2
				+ 1, (height / 2 + r / 2) - pad, paint);

		paint.setColor(0xFF444444);
		canvas.drawLine((width / 2 - r / 2) + pad, height / 2 - 1, (width / 2 + r
				/ 2)
				- pad, height / 2 - 1, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawLine((width / 2 - r / 2) + pad, height / 2 + 1, (width / 2 + r
				/ 2)
				- pad, height / 2 + 1, paint);

		// Ends the rotated drawing, so the icons are placed in plain view coordinates at one fifth
		// and four fifths of the width or height.
		canvas.restore();

		if (iconLeft != null) {
			int l = width / 5 - iconLeft.getWidth() / 2;
			int t = height / 2 - iconLeft.getHeight() / 2;
			canvas.drawBitmap(iconLeft, l, t, paint);
		}
		if (iconRight != null) {
			int l = 4 * width / 5 - iconRight.getWidth() / 2;
			int t = height / 2 - iconRight.getHeight() / 2;
			canvas.drawBitmap(iconRight, l, t, paint);
		}
		if (iconUp != null) {
			int l = width / 2 - iconUp.getWidth() / 2;
			int t = height / 5 - iconUp.getHeight() / 2;
			canvas.drawBitmap(iconUp, l, t, paint);
		}
		if (iconDown != null) {
			int l = width / 2 - iconDown.getWidth() / 2;
			int t = 4 * height / 5 - iconDown.getHeight() / 2;
			canvas.drawBitmap(iconDown, l, t, paint);
		}
		// The base button's drawing comes last, above the pad.
		super.onDraw(canvas);
	}

	private int touchPos = 0;

	private int touched = 0; // ACTION_UP 일때 클릭을 위한 touchPos 를 저장
	Function left = new KeyFunc("LEFT");
	Function up = new KeyFunc("UP");
	Function right = new KeyFunc("RIGHT");
	Function down = new KeyFunc("DOWN");

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			int width = getWidth();
			int height = getHeight();

			int x = (int) (e.getX());
			int y = (int) (e.getY());

			// Presses near a view corner are rejected: the distances to the two edges that meet at
			// that corner must add up to at least a fifth of width plus height. Example: in a 200
			// by 200 view, the point (30, 40) gives 70, which is less than 80. Returning false
			// also drops the rest of the gesture.
			if (x + y < (width + height) / 5
					|| height - y + x < (width + height) / 5
					|| width - x + y < (width + height) / 5
					|| width - x + height - y < (width + height) / 5)
				return false;

			// The first test puts the point above the diagonal from bottom-left to top-right. The
			// second puts it below the diagonal from top-left to bottom-right, both scaled to the
			// view's shape. Example: in a 200 by 100 view, the point (20, 50) gives 90 > 50 and 10
			// < 50, so LEFT.
			if ((width - x) * height / width > y) {
				if (x * height / width < y) {
					touchPos = DIR_LEFT;
				} else {
					touchPos = DIR_TOP;
				}
			} else {
				if (x * height / width < y) {
					touchPos = DIR_BOTTOM;
				} else {
					touchPos = DIR_RIGHT;
				}
			}
			invalidate();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Once cleared, touchPos is not checked again in this gesture, so crossing into
			// another arm cancels it for good: the highlight goes and release sends nothing.
			if (touchPos != 0) {
				int width = getWidth();
				int height = getHeight();

				int x = (int) (e.getX());
				int y = (int) (e.getY());

				if ((width - x) * height / width > y) {
					if (x * height / width < y) {
						if (touchPos != DIR_LEFT)
							touchPos = 0;
					} else {
						if (touchPos != DIR_TOP)
							touchPos = 0;
					}
				} else {
					if (x * height / width < y) {
						if (touchPos != DIR_BOTTOM)
							touchPos = 0;
					} else {
						if (touchPos != DIR_RIGHT)
							touchPos = 0;
					}
				}
				invalidate();
			}

		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			// Saving before clearing lets onClick, which the base handler triggers after the
			// release, still see the arm.
			touched = touchPos;
			touchPos = 0;
			invalidate();
		}

		return super.onTouchEvent(e);
	}

	@Override
	public void start() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void setScale(float x, float y) {

	}

	@Override
	public AbsViewInfo getViewInfo() {
		return viewInfo;
	}

	@Override
	public void onClick(View v) {
		try {
			Function f = null;
			// A release whose arm was cancelled leaves touched at 0, so nothing is sent.
			if (touched == DIR_LEFT) {
				f = left;
			} else if (touched == DIR_TOP) {
				f = up;
			} else if (touched == DIR_RIGHT) {
				f = right;
			} else if (touched == DIR_BOTTOM) {
				f = down;
			} else {
				return;
			}
            if( connectionHandler != null ) {
                Agency.getInstance().writeFunc(f, connectionHandler);
            } else {
                Agency.getInstance().writeFunc(f);
            }

		} catch (Message e) {
			// A failed write is shown through processError.
			AbstractActivity.processError( getContext(),e);
		}
	}
}
