/*
 * Shows a borderless, full-screen dialog with a transparent window, whose content is a Balloon
 * frame that draws a rounded black box with a triangular tail on the side chosen by the direction.
 * Views given to addView go into an inner LinearLayout inside the balloon. setPoint stores a
 * screen point; on each changed layout, Balloon writes a window offset into the window attributes
 * so the tail tip lands on that point, and keeps the tip's position for drawing. Any touch that
 * reaches the dialog hides it.
 */
package az.and.view;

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
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import az.and.util.ContextUtil;

public class BalloonDialog extends Dialog {

	/**
	 * Balloon's branches test only TOP, RIGHT and BOTTOM, so any other value, including an unknown
	 * one, is drawn as LEFT.
	 */
	public static final int DIRECTION_LEFT = 1;
	public static final int DIRECTION_RIGHT = 2;
	public static final int DIRECTION_TOP = 3;
	public static final int DIRECTION_BOTTOM = 4;
	
	/**
	 * Margins in pixels around each view passed to addView: 1 on the left and right, 4 on the top
	 * and bottom.
	 */
	static final int BUTTON_HMARGIN = 1;
	static final int BUTTON_VMARGIN = 4;
	
	Balloon contentView;
	LinearLayout layout;
	
	/**
	 * Balloon's constructor reads this, so it must be set before contentView is created, as the
	 * two-argument constructor does.
	 */
	int direction = DIRECTION_LEFT;
	/**
	 * Screen point the tail tip should touch; Balloon.onLayout reads it only when the layout
	 * changed, so setPoint belongs before the dialog is shown.
	 */
	int pointX = 0, pointY = 0;
	
	public BalloonDialog(Context context) {
		this(context, DIRECTION_LEFT);
	}
	
	public BalloonDialog(Context context, int direction) {
		super(context);
		
		this.direction = direction;
		
		// Balloon picks its padding from direction in its constructor, which is why direction is
		// assigned on the line before.
		contentView = new Balloon(context);	// set popup margins
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    params.setMargins(4, 4, 4, 4);
		
		// Android requires window features to be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	// this is a key thing - make the dialog borderless
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		contentView.setBackgroundColor(0xffffff);	// main content
		
		// The window fills the screen from the top-left; Balloon later writes x and y into these
		// same attributes to move it.
		getWindow().getAttributes().width = LayoutParams.FILL_PARENT;
		getWindow().getAttributes().height = LayoutParams.FILL_PARENT;
		getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
		setContentView(contentView);
		layout = new LinearLayout(context);
		contentView.addView(layout);
	}

	/**
	 * Builds no balloon content, so contentView and layout stay null with this constructor.
	 */
	protected BalloonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	
	/**
	 * Hides on any touch the dialog receives, then lets the default handling run.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		hide();
		return super.onTouchEvent(event);
	}
	
	/**
	 * Views line up in the inner layout in the order added, each sized to its content.
	 */
	public void addView(View view) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    params.setMargins(BUTTON_HMARGIN, BUTTON_VMARGIN, BUTTON_HMARGIN, BUTTON_VMARGIN);
	    layout.addView(view, params);
	}
	
	/**
	 * Sets the background of the inner layout that holds the added views; the window background
	 * stays transparent.
	 */
	public void setBackgroundDrawable(Drawable drawable) {
		layout.setBackgroundDrawable(drawable);
	}
	
	public void setPoint(int x, int y) {
		pointX = x;
		pointY = y;
	}
	
	class Balloon extends FrameLayout {
		
		int tailLen = 10;
		int round = 4;
		int padding = 6;
		LinearGradient borderGradient;
		/**
		 * Tail tip position relative to the balloon's top-left, derived in onLayout from the point
		 * minus the window offset.
		 */
		int tailX = 0, tailY = 0;
		
		public Balloon(Context context) {
			super(context);
			// Padding reserves the corner radius, the inner padding, 8 more pixels at left and
			// right, and tailLen on the tail side; with the defaults TOP gives left 14, top 20,
			// right 14, bottom 10, and a minimum size of 20 by 30.
			if(direction == DIRECTION_TOP) {
				setPadding(padding+8, round+padding+tailLen, padding+8, round+padding);
				this.setMinimumWidth(2*round + 2*padding);
				this.setMinimumHeight(2*round + 2*padding + tailLen);
			} else if(direction == DIRECTION_RIGHT) {
				setPadding(padding+8, round+padding, padding+8+tailLen, round+padding);
				this.setMinimumWidth(2*round + 2*padding + tailLen);
				this.setMinimumHeight(2*round + 2*padding);
			} else if(direction == DIRECTION_BOTTOM) {
				setPadding(padding+8, round+padding, padding+8, round+padding+tailLen);
				this.setMinimumWidth(2*round + 2*padding);
				this.setMinimumHeight(2*round + 2*padding + tailLen);
			} else {
				setPadding(padding+8+tailLen, round+padding, padding+8, round+padding);
				this.setMinimumWidth(2*round + 2*padding + tailLen);
				this.setMinimumHeight(2*round + 2*padding);
			}
		}
		
		@Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			if(changed) {
				int x = 0;
				int y = 0;
				// For TOP and BOTTOM the balloon is centred on the display, then clamped so pointX
				// stays at least 2*round+tailLen (18) inside each edge; e.g. display 480, width
				// 200, pointX 50: centre 140 is above 32, so x becomes 32 and tailX becomes 18.
				if(direction == DIRECTION_TOP || direction == DIRECTION_BOTTOM) {
					int dispWidth = ContextUtil.getDisplay(getContext()).getWidth();
					int width = right - left;
					x = (dispWidth - width)/2;
					if(x > pointX - 2*round - tailLen) x = pointX - 2*round - tailLen;
					if(x +  width < pointX + 2*round + tailLen) x = pointX + 2*round + tailLen - width;
					y = pointY;
					// The tail at the bottom ends at the point.
					if(direction == DIRECTION_BOTTOM) y = pointY - (bottom - top);
				} else {
					// For LEFT and RIGHT the balloon is centred vertically on the point: height 60
					// and pointY 200 give y 170, so tailY is 30, the height/2 where onDraw puts
					// side tails.
					y = bottom - top;
					x = pointX;
					// The tail on the right ends at the point.
					if(direction == DIRECTION_RIGHT) x = pointX - (right - left);
					y = pointY - y/2;
				}
				// setLayout is given the unchanged width and height so that the edited x and y are
				// pushed to the window.
				BalloonDialog.this.getWindow().getAttributes().x = x;
				BalloonDialog.this.getWindow().getAttributes().y = y;
				tailX = pointX - x;
				tailY = pointY - y;
				BalloonDialog.this.getWindow().setLayout(BalloonDialog.this.getWindow().getAttributes().width, BalloonDialog.this.getWindow().getAttributes().height);
			}
			// Rebuilt on every layout pass, changed or not; it runs from light gray at the top to
			// dark gray at the bottom.
			borderGradient = new LinearGradient(left, top, left, bottom, 0xffbbbbbb, 0xff444444, Shader.TileMode.CLAMP);
        	super.onLayout(changed, left, top, right, bottom);
        }

		@Override
        protected void onDraw(Canvas canvas) {
        	int width = getWidth();
        	int height = getHeight();

        	Paint paint = new Paint();
            paint.setAntiAlias(true);
			RectF rect;
        	// The body is inset 1 pixel at top and left and 2 at right and bottom so the 3-pixel
        	// stroke stays inside the view, and the tail side gives up tailLen.
        	if(direction == DIRECTION_TOP)
        		rect = new RectF(1, 1+tailLen, width-2, height-2);
        	else if(direction == DIRECTION_RIGHT)
        		rect = new RectF(1, 1, width-2 - tailLen, height-2);
        	else if(direction == DIRECTION_BOTTOM)
        		rect = new RectF(1, 1, width-2, height-2 - tailLen);
        	else
        		rect = new RectF(1+tailLen, 1, width-2, height-2);

        	// The body is filled black first, then the same rectangle is stroked with the gradient
        	// to form the border.
        	paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(rect, round, round, paint);
            
            paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
            paint.setColor(0xff000000);
            paint.setShader(borderGradient);
			canvas.drawRoundRect(rect, round, round, paint);
            paint.setShader(null);
            paint.setColor(0xff444444);
            paint.setStrokeWidth(2);
            // A 2-pixel gray rule is drawn across the top edge of the content area; for TOP it
            // sits at y = round+padding+tailLen, 20 with the defaults.
            if(direction == DIRECTION_TOP)
				canvas.drawLine(padding+8, round+padding+tailLen, width-padding-8, round+padding + tailLen, paint);
            else if(direction == DIRECTION_RIGHT)
				canvas.drawLine(padding+8, round+padding, width-padding - 8 + tailLen, round+padding, paint);
            else if(direction == DIRECTION_BOTTOM)
				canvas.drawLine(padding+8, round+padding+tailLen, width-padding-8, round+padding + tailLen, paint);
            else
            	canvas.drawLine(padding+8+tailLen, round+padding, width-padding - 8, round+padding, paint);

            // Each tail is a triangle with a base 2*tailLen wide; the fill's base reaches 2 pixels
            // further into the body than the outline's, so the black fill covers the body's border
            // where the tail joins. Side tails are always centred at height/2, and only TOP and
            // BOTTOM use tailX.
            Path fill = new Path();
            Path line = new Path();
            if(direction == DIRECTION_TOP) {
				fill.moveTo(tailX - tailLen, tailLen + 3);
				fill.lineTo(tailX, 2);
				fill.lineTo(tailX + tailLen, tailLen + 3);
				
				line.moveTo(tailX - tailLen, tailLen + 1);
				line.lineTo(tailX, 2);
				line.lineTo(tailX + tailLen, tailLen + 1);
            } else if(direction == DIRECTION_RIGHT) {
				fill.moveTo(width - tailLen - 3, height/2 - tailLen);
				fill.lineTo(width - 2, height/2);
				fill.lineTo(width - tailLen - 3, height/2 + tailLen);
				
				line.moveTo(width - tailLen - 1, height/2 - tailLen);
				line.lineTo(width - 2, height/2);
				line.lineTo(width - tailLen - 1, height/2 + tailLen);
            } else if(direction == DIRECTION_BOTTOM) {
				fill.moveTo(tailX - tailLen, height - tailLen - 3);
				fill.lineTo(tailX, height - 2);
				fill.lineTo(tailX + tailLen, height - tailLen - 3);
				
				line.moveTo(tailX - tailLen, height - tailLen - 1);
				line.lineTo(tailX, height - 2);
				line.lineTo(tailX + tailLen, height - tailLen - 1);
            } else {
            	fill.moveTo(tailLen + 3, height/2 - tailLen);
            	fill.lineTo(2, height/2);
            	fill.lineTo(tailLen + 3, height/2 + tailLen);
            	
            	line.moveTo(tailLen + 1, height/2 - tailLen);
            	line.lineTo(2, height/2);
            	line.lineTo(tailLen + 1, height/2 + tailLen);
            }
            // The fill is drawn before the outline; the outline path is open, so only the tail's
            // two slanted sides get the gradient stroke.
            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(fill, paint);
            paint.setShader(borderGradient);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(line, paint);
			super.onDraw(canvas);
        }
		
	}
}
