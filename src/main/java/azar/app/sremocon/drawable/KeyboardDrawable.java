/*
 * Draws a keyboard key. A one-pixel bevel outline is drawn first, white on the left and top and
 * black on the right and bottom, then a grey face. Over the face goes a rounded inset panel shaded
 * by the pressed or selected state, followed by up to two text labels. setBounds builds the inset
 * rectangle, and draw skips the panel and its shading until that has run. txtLB and txtRB are
 * public fields read on every draw.
 */
package azar.app.sremocon.drawable;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import az.and.drawable.shaped.ShapedDrawable;

public class KeyboardDrawable extends ShapedDrawable {
	RectF rectF;
	
	public String txtLT, txtLB, txtRT, txtRB;
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// The panel is inset 8 px on each side, with one more pixel taken off the right and
		// bottom. For example, bounds (0,0,100,60) give a panel of (8,8,91,51).
		rectF = new RectF(left+8, top+8, right-8-1, bottom-8-1);
		super.setBounds(left, top, right, bottom);
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect rect = getBounds();
		Paint paint = new Paint();
		
		paint.setColor(0xFFFFFFFF);
		canvas.drawLine(rect.left, rect.bottom, rect.left,	rect.top,		paint);
		canvas.drawLine(rect.left, rect.top,	rect.right, rect.top,		paint);
		paint.setColor(0xFF000000);
		canvas.drawLine(rect.right,rect.top,	rect.right, rect.bottom,	paint);
		canvas.drawLine(rect.right,rect.bottom, rect.left,	rect.bottom,	paint);
				
		if( rectF != null ) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFBBBBBB);
			canvas.drawRect(rect.left+1, rect.top+1, rect.right-1, rect.bottom-1, paint);
			
			int[] states = getState();
			// A pressed or selected entry anywhere darkens the face, otherwise the last entry decides;
			// an empty state array leaves a plain fill with no gradient.
			for( int i=0 ; i<states.length ; i++ ) {
				if( states[i] == android.R.attr.state_pressed || states[i] == android.R.attr.state_selected ) {
					// The gradient starts at the panel's vertical middle and ends at its bottom.
					// MIRROR reflects it above the midline, so the panel shades symmetrically from
					// its centre line.
					paint.setShader(new LinearGradient(0, (rectF.bottom+rectF.top)/2, 0, rectF.bottom, 0x66000000, 0x00000000, Shader.TileMode.MIRROR));
					paint.setColor(0xffbbbbbb);
					break;
				} else {
					// In the normal state the colours are swapped: transparent at the middle and
					// darkening toward the top and bottom edges.
					paint.setShader(new LinearGradient(0, (rectF.bottom+rectF.top)/2, 0, rectF.bottom , 0x00000000, 0x66000000, Shader.TileMode.MIRROR));
					paint.setColor(0xffffffff);
				}
			}
			canvas.drawRoundRect(rectF, 6, 6, paint);
			paint.setShader(null);
		}
		
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		if( txtLB != null ) {
			int padding = 8;
			// The text size is two sevenths of the height left after both paddings, using integer
			// division. A 60 px key gives (60-16)*2/7 = 12, and the baseline sits 10 px above the
			// bottom edge.
			int textSize = (rect.bottom - rect.top - padding*2) * 2 / 7;
			int textBPadding = 2;
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(0xFF000088);
			paint.setTextSize(textSize);
			canvas.drawText(txtLB, rect.left+padding, rect.bottom-padding-textBPadding, paint);
		}
		if( txtRB != null ) {
			int padding = 8;
			// The size here is a third of the padded height, so 44/3 = 14. The text starts one
			// text size left of the right padding, which reserves roughly one glyph of width.
			int textSize = (rect.bottom - rect.top - padding*2) * 1 / 3;
			int textBPadding = 2;
			paint.setColor(0xffdddddd);
			paint.setTextSize(textSize);
			canvas.drawText(txtRB, rect.right-padding-textSize, rect.bottom-padding-textBPadding, paint);
		}
	}

}
