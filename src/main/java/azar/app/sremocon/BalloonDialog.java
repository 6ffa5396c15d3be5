/*
 * Shows a title-less dialog drawn as a speech balloon whose tail points at a screen coordinate.
 * The window is transparent and starts full-screen at the top-left. The inner Balloon frame paints
 * a black rounded box with a tail and holds a LinearLayout with a tiled, bordered background,
 * which is where addView places children. Callers give the target with setPoint; on a changed
 * layout Balloon works out the window offset from that point and the direction constant and
 * records where the tail tip falls in its own coordinates, and onDraw draws the tip there.
 */
package azar.app.sremocon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import az.and.drawable.DrawableGroup;
import az.and.drawable.TiledDrawable;
import az.and.drawable.border.SideBorderDrawable;
import az.and.util.ContextUtil;

public class BalloonDialog extends Dialog {

    /**
     * Direction is the side the tail sits on; any value other than TOP, RIGHT or BOTTOM falls into
     * Balloon's final else branches and is drawn as LEFT.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_TOP = 3;
    public static final int DIRECTION_BOTTOM = 4;

    /**
     * Pixel margins around each child added through addView: 1 on the left and right, 4 on the top
     * and bottom.
     */
    static final int BUTTON_HMARGIN = 1;
    static final int BUTTON_VMARGIN = 4;

    int direction = DIRECTION_LEFT;

    LinearLayout layout;
    Balloon contentView;

    /**
     * Target point in screen pixels for the tail tip; Balloon.onLayout reads it only when the
     * layout has changed, so it should be set before the dialog is first laid out.
     */
    int pointX = 0;
    int pointY = 0;

	public BalloonDialog(Context context) {
		this(context, DIRECTION_LEFT);
    }

    public BalloonDialog(Context context, int direction) {
        super(context);
        this.direction = direction;

        // The direction must already be stored at this point, because the Balloon constructor
        // reads it to pick its padding and minimum size.
        contentView = new Balloon(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(BUTTON_VMARGIN, BUTTON_VMARGIN, BUTTON_VMARGIN, BUTTON_VMARGIN);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only what Balloon paints visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A background, even a fully transparent one, makes this ViewGroup run onDraw, which a
        // ViewGroup otherwise skips.
        contentView.setBackgroundColor(0x00FFFFFF);
        // The window covers the screen, anchored top-left; onLayout later writes its x and y
        // offsets into these same attributes.
        this.getWindow().getAttributes().width = ViewGroup.LayoutParams.FILL_PARENT;
        this.getWindow().getAttributes().height = ViewGroup.LayoutParams.FILL_PARENT;
        this.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
        this.setContentView(contentView);

        layout = new LinearLayout(context);
        DrawableGroup drawable = new DrawableGroup();
        // The content panel's background stacks the tiled "tile01" bitmap resource under a side
        // border built from four ARGB colors.
        drawable.addDrawable(new TiledDrawable(ContextUtil.getBitmapResource(context, "tile01")));
        drawable.addDrawable(new SideBorderDrawable(
        		0xff000000,
                0x88000000,
                0xcc888888,
                0x44444444,
                1, 8));
        layout.setBackgroundDrawable(drawable);
        contentView.addView(layout);
	}

	protected BalloonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch the child views leave unconsumed hides the dialog, and Dialog's default
		// handling still runs and supplies the return value.
		hide();
		return super.onTouchEvent(event);
	}

	public void addView(View v) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(BUTTON_HMARGIN, BUTTON_VMARGIN, BUTTON_HMARGIN, BUTTON_VMARGIN);
		// Children line up side by side in the panel's default horizontal orientation, each sized
		// to its content.
		layout.addView(v, lp);
	}

    public void setPoint(int x, int y) {
        this.pointX = x;
        this.pointY = y;
    }

	/**
	 * Frame that paints the balloon and hosts the panel, with all sizes in pixels: tailLen is how
	 * far the tail reaches, round is the corner radius, and padding is the gap before the content.
	 */
	class Balloon extends FrameLayout {

        int tailLen = 10;
        int round = 4;
        int padding = 6;

        /**
         * Tail tip relative to this view's top-left, set in onLayout as the target point minus the
         * window offset.
         */
        int tailX = 0;
        int tailY = 0;

        public Balloon(Context context) {
			super(context);
            // Padding keeps content clear of the corners and the tail. For TOP: top = 4 + 6 + 10 =
            // 20, sides = 6 + 8 = 14, bottom = 10. The minimum size of 20 wide by 30 tall keeps
            // room for the shape even with no children.
            if (direction == DIRECTION_TOP) {
                setPadding(padding + 8, round + padding + tailLen, padding + 8, round + padding);
                setMinimumWidth(round * 2 + padding * 2);
                setMinimumHeight(round * 2 + padding * 2 + tailLen);

            } else if (direction == DIRECTION_RIGHT) {
                setPadding(padding + 8, round + padding, padding + 8 + tailLen, round + padding);
                setMinimumWidth(round * 2 + padding * 2 + tailLen);
                setMinimumHeight(round * 2 + padding * 2);
            } else if (direction == DIRECTION_BOTTOM) {
                setPadding(padding + 8, round + padding, padding + 8, round + padding + tailLen);
                setMinimumWidth(round * 2 + padding * 2);
                setMinimumHeight(round * 2 + padding * 2 + tailLen);
            } else {
                setPadding(padding + 8 + tailLen, round + padding, padding + 8, round + padding);
                setMinimumWidth(round * 2 + padding * 2 + tailLen);
                setMinimumHeight(round * 2 + padding * 2);
            }
		}

        LinearGradient borderGradient;

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Positioning happens only when the bounds changed, so a later setPoint does not move
            // an open balloon until its layout changes again.
            if (changed) {
                int leftPos;
			    int topPos;

                // With a top or bottom tail the balloon is centred on the display, then shifted so
                // the tip stays at least round*2 + tailLen = 18 px in from each end. Example:
                // display 480 and width 200 give 140. With pointX 100 the first check moves it to
                // 82, so tailX = 18; with pointX 400 the second check moves it to 218, so tailX =
                // 182.
                if (direction == DIRECTION_TOP || direction == DIRECTION_BOTTOM) {
                    int pWidth = ContextUtil.getDisplay(this.getContext()).getWidth();
                    int width = right - left;
                    leftPos = (pWidth - width) / 2;
                    if (leftPos > pointX - round*2- tailLen)
                        leftPos = pointX - round*2- tailLen;
                    if (leftPos+width < pointX+round*2+tailLen)
                        leftPos = pointX+round*2+tailLen-width;
                    topPos = pointY;
                    // The tail at the bottom ends at the point.
                    if (direction == DIRECTION_BOTTOM) topPos = pointY - (bottom - top);
                }
                else {
                    int height = bottom - top;
                    // With a side tail the window is centred vertically on the point, so tailY
                    // comes out as height/2, which is where onDraw puts the tip for LEFT and
                    // RIGHT.
                    leftPos = pointX;
                    // The tail on the right ends at the point.
                    if (direction == DIRECTION_RIGHT) leftPos = pointX - (right - left);
                    topPos = pointY - height/2;
                }
                // Writing x and y into the attributes does not move the window by itself;
                // setLayout below hands the updated attributes back to the window.
                BalloonDialog.this.getWindow().getAttributes().x = leftPos;
                BalloonDialog.this.getWindow().getAttributes().y = topPos;
                tailX = pointX - leftPos;
                tailY = pointY - topPos;

                BalloonDialog.this.getWindow().setLayout(BalloonDialog.this.getWindow().getAttributes().width, BalloonDialog.this.getWindow().getAttributes().height);
            }
            // A top-to-bottom gradient from light grey to dark grey, rebuilt on each layout pass
            // from the current bounds and used for the border and the tail outline.
            borderGradient = new LinearGradient(left, top, left, bottom, 0xffbbbbbb, 0xff444444,
                    Shader.TileMode.CLAMP);
            super.onLayout(changed, left, top, right, bottom);
        }

        @Override
		protected void onDraw(Canvas canvas) {
            int width = this.getWidth();
            int height = this.getHeight();

            RectF rectF;
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            if (direction == DIRECTION_TOP) {
                // The body rectangle is inset 1 px at the top-left and 2 px at the bottom-right,
                // and is pulled back by tailLen on the tail side to leave that strip for the tail.
                rectF = new RectF(1, tailLen+1, width-2, height-2);
            }
            else if (direction == DIRECTION_RIGHT) {
                rectF = new RectF(1, 1, width-2-tailLen, height-2);
            }
            else if (direction == DIRECTION_BOTTOM) {
                rectF = new RectF(1, 1, width-2, height-2-tailLen);
            }
            else {
                rectF = new RectF(1+tailLen, 1, width-2, height-2);
            }

            //fill dialog background
            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rectF, round, round, paint);

            //border
            paint.setStyle(Paint.Style.STROKE);
            // The stroke uses the gradient shader in place of the solid color; clearing the shader
            // afterwards lets the inner line below draw in plain grey.
            paint.setStrokeWidth(3);
            paint.setColor(0xff000000);
            paint.setShader(borderGradient);
            canvas.drawRoundRect(rectF, round, round, paint);
            paint.setShader(null);

            //inner line
            paint.setColor(0xff444444);
            // A 2 px grey rule across the content area at the inner edge of the top padding.
            paint.setStrokeWidth(2);
            if (direction == DIRECTION_TOP) {
                canvas.drawLine(padding+8, round+padding+tailLen, width-padding-8, round+padding+tailLen, paint);
            }
            else if (direction == DIRECTION_RIGHT){
                canvas.drawLine(padding+8, round+padding, width-padding-8+tailLen, round+padding, paint);
            }
            else if (direction == DIRECTION_BOTTOM){
                canvas.drawLine(padding+8, round+padding+tailLen, width-padding-8, round+padding+tailLen, paint);
            }
            else {
                canvas.drawLine(padding+8+tailLen, round+padding, width-padding-8, round+padding, paint);
            }

            //draw tail
            Path tailPath = new Path();
            Path linePath = new Path();
            if (direction == DIRECTION_TOP) {
                tailPath.moveTo(tailX-tailLen, tailLen+3);
                tailPath.lineTo(tailX, 2);
                tailPath.lineTo(tailX+tailLen, tailLen+3);
                linePath.moveTo(tailX-tailLen, tailLen+1);
                linePath.lineTo(tailX, 2);
                linePath.lineTo(tailX + tailLen, tailLen + 1);
            }
            else if (direction == DIRECTION_RIGHT) {
                tailPath.moveTo(width-tailLen-3, height/2-tailLen);
                tailPath.lineTo(width-2, height/2);
                tailPath.lineTo(width-tailLen-3, height/2+tailLen);
                linePath.moveTo(width-tailLen-1, height/2-tailLen);
                linePath.lineTo(width-2, height/2);
                linePath.lineTo(width-tailLen-1, height/2+tailLen);
            }
            else if (direction == DIRECTION_BOTTOM) {
                tailPath.moveTo(tailX-tailLen, height-tailLen-3);
                tailPath.lineTo(tailX, height-2);
                tailPath.lineTo(tailX+tailLen, height-tailLen-3);
                linePath.moveTo(tailX-tailLen, height-tailLen-1);
                linePath.lineTo(tailX, height-2);
                linePath.lineTo(tailX + tailLen, height - tailLen - 1);
            }
            else {
                tailPath.moveTo(tailLen+3, height/2-tailLen);
                tailPath.lineTo(2, height/2);
                tailPath.lineTo(tailLen+3, height/2+tailLen);
                linePath.moveTo(tailLen+1, height/2-tailLen);
                linePath.lineTo(2, height/2);
                linePath.lineTo(tailLen+1, height/2+tailLen);
            }

            // The fill comes first and the gradient stroke second, so the outline sits on top of
            // the black tail.
            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(tailPath, paint);
            paint.setShader(borderGradient);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(linePath, paint);

            // Child views are drawn after this returns, so the content panel appears over the
            // balloon body.
            super.onDraw(canvas);
        }

	}

}
