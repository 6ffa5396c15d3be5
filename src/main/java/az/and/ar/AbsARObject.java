/*
 * Base for items placed by bearing and gradient; ARView uses their size for hit tests.
 */
package az.and.ar;

import android.graphics.Canvas;

public abstract class AbsARObject {
	public float bearing	= 0.f;
	public float gradient	= 0.f;
	
	public abstract int getWidth();
	public abstract int getHeight();
	public abstract void onDraw(Canvas canvas, int x, int y, float rotation);
}
