/*
 * Button that paints its own two-tone background beneath the normal button text: the upper half is
 * a vertical gradient, the lower half a solid dark colour, with thin lines at the edges. onDraw
 * runs drawBack, then the paint hook, then Button's own drawing, so the text lands on top. While
 * pressed the background is drawn turned 180 degrees, which swaps the halves.
 */
package az.and.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

public class GlossyButton extends Button {

	int gradSrtColor = 0xff444444;
	int gradEndColor = 0xff222222;
	int darkColor = 0xff000000;
	int textColor = 0xffffffff;
	
	RectShape 			boundRect 	= new RectShape();
	/**
	 * Created on the first draw from the height and colours at that moment, then kept for every
	 * later draw.
	 */
	LinearGradient	gradientShader = null;

	public GlossyButton(Context context) {
		super(context);
		init(context);
	}
	
	public GlossyButton(Context context, AttributeSet attributes) {
		super(context, attributes);
		init(context);
	}
	
	public void init(Context context) {
		setTextColor(textColor);
		// Zero minimums let the button shrink to its text or to a size given through setSize.
		this.setMinimumHeight(0);
		this.setMinimumWidth(0);	
	}
	
	public void setColor(int colorFrom, int colorTo, int dark) {
		gradSrtColor = colorFrom;
		gradEndColor = colorTo;
		darkColor = dark;
	}

	/**
	 * Besides the background colours, also stores and applies the text colour.
	 */
	public void setColor(int colorFrom, int colorTo, int dark, int text) {
		setColor(colorFrom, colorTo, dark);
		textColor = text;
		setTextColor(text);
	}

	protected void onDraw(Canvas canvas) {
		drawBack(canvas);
		paint(canvas);
		super.onDraw(canvas);
	}
	
	protected void drawBack(Canvas canvas) {
        // Restored at the end, so the pressed rotation does not turn the text.
        canvas.save();

        int h = getHeight();
        int w = getWidth();
        
        // Rotating about the centre swaps the gradient half and the dark half while the button is
        // held down.
        if(isPressed()) {
        	canvas.translate(w/2, h/2);
        	canvas.rotate(180);
        	canvas.translate(-w/2, -h/2);
        }
        if(gradientShader == null) {
        	gradientShader = new LinearGradient(0, 0, 0, h / 2.0F, gradSrtColor, gradEndColor, Shader.TileMode.CLAMP);
        }

        // draw borders
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The gradient block runs 5 pixels past the middle and the dark block starts at the middle
        // and covers that overlap; h = 40 gives gradient 0..25 and dark 20..40.
        RectF rect = new RectF(0, 0, w, h / 2 + 5);
        paint.setShader(gradientShader);
        canvas.drawRect(rect, paint);
        paint.setShader(null);
        rect.set(0, h / 2, w, h);
        paint.setColor(darkColor);
        canvas.drawRect(rect, paint);
        
        paint.setColor(darkColor);
        // A dark line at the very top, then gradEndColor lines at y = 1 and at y = h.
        canvas.drawLine(0, 0, w, 0, paint);
        paint.setColor(gradEndColor);
        canvas.drawLine(0, 1, w, 1, paint);
        canvas.drawLine(0, h, w, h, paint);
        canvas.restore();
	}
	
	/**
	 * Hook for subclasses, drawn between the background and the button text.
	 */
	public void paint(Canvas canvas) {
		
	}
	
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * getLayoutParams must already return params, which happens once the view has them from a
	 * parent or setLayoutParams.
	 */
	public void setSize(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		this.setLayoutParams(params);
	}
}
