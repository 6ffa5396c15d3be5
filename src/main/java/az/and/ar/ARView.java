/*
 * Draws AR items on a view that spans scrHAngle by scrVAngle degrees around the current
 * orientation. handleSensor stores bearing, gradient and roll and invalidates the view.
 * drawObjects then centres each item in objList at its angle offset from the view, on a canvas
 * turned by the roll. onTouchEvent repeats that placement on a touch point turned back, so the two
 * must change together. Location updates are only stored and cause a redraw.
 */
package az.and.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ARView extends View implements ISensorHandler, LocationListener {
	private Location location = null;
	
	public float bearing = 0.f;
	public float gradient = 0.f;
	public float rotation = 0.f;
	
	/**
	 * Degrees of bearing and gradient that span the full width and height of the view; together
	 * with the view size they set the pixels per degree.
	 */
	public float scrHAngle = 40.f;
	public float scrVAngle = 20.f;
	
	/**
	 * Drawing order is list order, so later items are drawn on top and take touches first.
	 */
	public ArrayList<AbsARObject> objList = new ArrayList<AbsARObject>();
	
	protected ARItemTouchHandler itemTouchHandler = null;
	
	public ARView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	public ARView(Context context) {
		super(context);
		initialize();
	}
	
	public Location getLoaction() {
		return location;
	}

	public void addItem(AbsARObject item) {
		objList.add(item);
	}
	
	/**
	 * Stores the given list itself, so later changes to it show on the next draw.
	 */
	public void setItems(ArrayList<AbsARObject> objList) {
		this.objList = objList;
	}
	
	protected void initialize() {
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawObjects(canvas);
		super.onDraw(canvas);
	}
	
	public void drawObjects(Canvas canvas) {
		final int w = getWidth();
		final int h = getHeight();
		
		// rotate the whole scene around the screen centre by the roll angle
		canvas.save();
		canvas.translate(w / 2, h / 2);
		canvas.rotate( - rotation);
		canvas.translate( - w / 2, - h / 2);

		
		for (int i=0; i<objList.size(); i++) {
			AbsARObject item = objList.get(i);
			
			// Items with a higher gradient than the view get a negative offset, so they sit above
			// the centre.
			int ax = w/2 + getDistance(item.bearing - bearing);
			int ay = h/2 + getVDistance(-getAngle(item.gradient, gradient));
			item.onDraw(canvas, ax, ay, rotation);
		}
		canvas.restore();
	}
	
	/**
	 * Wraps the difference once into -180..180, then scales it by width per scrHAngle. Example:
	 * width 800 and diff 350 become -10 degrees and -200 px.
	 */
	public int getDistance(float diffA) {
		int w = getWidth();
		
		if (diffA > 180)
			diffA -= 360.f;
		else if (diffA < -180)
			diffA += 360.f;
		
		return (int) (w / scrHAngle * diffA);
	}
	
	/**
	 * Vertical offset in px for an angle difference, on the screen's vertical angle.
	 */
	public int getVDistance(float diffA) {
		return (int) (getHeight() / scrVAngle * diffA);
	}
	
	/**
	 * Signed difference wrapped once into -180..180. Example: 170 and -170 give 340, returned as
	 * -20.
	 */
	public static float getAngle(float angleA, float angleB) {
		float dA = angleA - angleB;
		if (dA > 180.f)
			dA += -360.f;
		else if (dA < -180.f)
			dA += 360.f;
		
		return dA;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		invalidate();
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void handleSensor(float azimuth, float gradient, float roll) {
		this.bearing = azimuth;
		this.gradient = gradient;
		this.rotation = roll;
		invalidate();
	}
	
	public void setOnARItemTouchHandler(ARItemTouchHandler itemTouchHandler) {
		this.itemTouchHandler = itemTouchHandler;
	}

	/**
	 * A touch is turned back by the scene's roll and given to the handler with the topmost item
	 * drawn under it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (itemTouchHandler != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			float[] p = {event.getX(), event.getY()};
			Matrix m = new Matrix();
			// Rotating by +rotation undoes the canvas.rotate(-rotation) in drawObjects, which
			// brings the touch into the coordinates the items were placed in.
			m.setRotate(rotation, getWidth() / 2, getHeight() / 2);
			m.mapPoints(p);
			// Walks backwards so the item drawn last, which is on top, is tested first.
			for (int i = objList.size() - 1; i >= 0; i--) {
				AbsARObject item = objList.get(i);
				int ax = getWidth()/2 + getDistance(item.bearing - bearing);
				int ay = getHeight()/2 + getVDistance(-getAngle(item.gradient, gradient));
				if (Math.abs(p[0] - ax) <= item.getWidth() / 2 && Math.abs(p[1] - ay) <= item.getHeight() / 2) {
					itemTouchHandler.onTouchItem(item);
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
