/*
 * Fills its bounds with the texture repeated in both directions through a BitmapShader. The shader
 * has no local matrix, so tiles line up with the canvas origin rather than the bounds' corner.
 */
package az.and.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

public class TiledDrawable extends AbstractDrawable {
	protected BitmapShader bgShader;
	protected LinearGradient gradient;

	public TiledDrawable(Bitmap texture) {
		this(texture, 0);
	}
	
	public TiledDrawable(Bitmap texture, int margin) {
		super();
		
		if (bgShader == null)
			bgShader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		
		this.margin = margin;
	}
	
	public void draw(Canvas canvas) {
		Rect rect = getBounds();

		canvas.save();
		Paint paint = new Paint();
		paint.setShader(bgShader);
		canvas.drawRect(rect, paint);
		canvas.restore();
	}
}
