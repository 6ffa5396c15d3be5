/*
 * Draws two 10 px fades and leaves the band between them untouched. The top fade runs from black
 * to transparent and the bottom fade from transparent to white. setBounds builds both gradients
 * and draw only applies them, so bounds must be set before drawing.
 */
package azar.app.sremocon.drawable;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import az.and.drawable.AbstractDrawable;

public class NickDrawable extends AbstractDrawable {
	int srtTopColor 	= 0xFF000000;
	int endTopColor 	= 0x00000000;
	int srtBottomColor 	= 0x00FFFFFF;
	int endBottomColor 	= 0xFFFFFFFF;
	int shadeWidth = 10;

	LinearGradient gradientTop;
	LinearGradient gradientBottom;
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// The top gradient spans y 0 to shadeWidth in canvas coordinates. The bottom one spans the
		// last shadeWidth pixels, so a bottom of 200 gives 190 to 200. CLAMP keeps the end colours
		// beyond each range.
		gradientTop = new LinearGradient(0, 0, 0, shadeWidth, srtTopColor, endTopColor, Shader.TileMode.CLAMP);
		gradientBottom = new LinearGradient(0, bottom-shadeWidth, 0, bottom, srtBottomColor, endBottomColor, Shader.TileMode.CLAMP);
		super.setBounds(left, top, right, bottom);
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		Paint paint = new Paint();
		
		paint.setShader(gradientTop);
		canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top+shadeWidth,		paint);

		paint.setShader(gradientBottom);
		canvas.drawRect(bounds.left, bounds.bottom-shadeWidth, bounds.right, bounds.bottom, paint);
	}
}
