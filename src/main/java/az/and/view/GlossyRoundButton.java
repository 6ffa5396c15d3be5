/*
 * Rounded variant of GlossyButton's background, with the same gradient-over-dark split and pressed
 * rotation but corners of radius roundX by roundY and no edge lines. After restoring the canvas it
 * calls paint itself, so the hook also runs unrotated here before GlossyButton.onDraw calls it
 * again.
 */
package az.and.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

public class GlossyRoundButton extends GlossyButton {
	
	float[] outerRadii	= new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
	RoundRectShape 	boundRect	= new RoundRectShape(outerRadii, null, null);
	
	int roundX = 6;
	int roundY = 6;

	public GlossyRoundButton(Context context) {
		super(context);
		init(context);
	}
	
	public GlossyRoundButton(Context context, AttributeSet attributes) {
		super(context, attributes);
		init(context);
	}
	
	public void init(Context context) {
		super.init(context);
	}

	protected void drawBack(Canvas canvas) {
        canvas.save();

        int h = getHeight();
        int w = getWidth();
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
        RectF rect = new RectF(0, 0, w, h / 2 + 5);
        paint.setShader(gradientShader);
        canvas.drawRoundRect(rect, roundX, roundY, paint);
        paint.setShader(null);
        // The lower half is rounded at all four corners, then a plain rectangle from h/2 to h-10
        // squares off its upper corners so the halves meet flat; h = 40 gives a round rect over
        // 20..40 and a square one over 20..30.
        rect.set(0, h / 2, w, h);
        paint.setColor(darkColor);
        canvas.drawRoundRect(rect, roundX, roundY, paint);
        rect.set(0, h / 2, w, h-10);
        canvas.drawRect(rect, paint);
        canvas.restore();
        
        // Called after restore, so anything drawn in paint is not turned while pressed.
        paint(canvas);
	}
}
