/*
 * Robolectric tests for ARView and GPSManager. The first test places two markers from their
 * bearing and gradient against the sensor angles, hit-tests touches against their drawn positions,
 * and repeats a hit after a half-turn roll. The second test checks that a location fix reaches the
 * view through the GPS manager and that stopping the trace removes its listener.
 */
package az.and.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ARTest {

	/**
	 * Records the x and y that the view passes to onDraw. They start at -1, so a marker that was
	 * never drawn shows in the asserts. Its fixed 20 by 20 size is the area the touch checks hit.
	 */
	static class Marker extends AbsARObject {
		int x = -1, y = -1;

		Marker(float bearing, float gradient) {
			this.bearing = bearing;
			this.gradient = gradient;
		}

		public int getWidth() {
			return 20;
		}

		public int getHeight() {
			return 20;
		}

		public void onDraw(Canvas canvas, int x, int y, float rotation) {
			this.x = x;
			this.y = y;
		}
	}

	@Test
	public void itemsArePlacedBySensorAnglesAndTakeTouches() {
		ARView view = new ARView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 400, 300);
		Marker ahead = new Marker(10, 5);
		Marker behindLeft = new Marker(350, 0);
		view.addItem(ahead);
		view.addItem(behindLeft);
		// The first argument acts as the heading: with 10 it matches ahead's bearing, so ahead
		// lands on the centre column.
		view.handleSensor(10, 0, 0);
		view.drawObjects(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
		// 400 px over 40 degrees: 10 px a degree; 300 px over 20 degrees: 15 px a degree
		assertEquals(200, ahead.x);
		// ahead's gradient of 5 degrees at 15 px a degree puts it 75 px above the centre row 150.
		assertEquals(150 - 75, ahead.y);
		// behindLeft's bearing 350 is 20 degrees left of the heading 10, so 20 times 10 px moves
		// it from the centre column 200 to 0.
		assertEquals(200 - 200, behindLeft.x);

		final List<AbsARObject> touched = new ArrayList<AbsARObject>();
		view.setOnARItemTouchHandler(new ARItemTouchHandler() {
			public void onTouchItem(AbsARObject item) {
				touched.add(item);
			}
		});
		// 205,80 is 5 px off ahead's point (200,75), inside its 20 px box. 300,250 is far from
		// both markers, so only one item is reported.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 205, 80, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 250, 0));
		assertEquals(1, touched.size());
		assertSame(ahead, touched.get(0));

		// rolled half a turn, the item above the centre is drawn below it
		view.handleSensor(10, 0, 180);
		// Rotated half a turn about the centre, ahead's point (200,75) moves 75 px below the
		// centre to about (200,225). A touch at 195,220 hits it again without a new draw.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 195, 220, 0));
		assertEquals(2, touched.size());
	}

	@Test
	public void gpsFixesReachTheView() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Clears the singleton so getInstance builds a fresh manager with this test's context.
		GPSManager.instance = null;
		GPSManager gps = GPSManager.getInstance(ctx);
		ARView view = new ARView(ctx);
		gps.setLocationListener(view);
		gps.startLocationTrace(ctx);
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		Location old = new Location(LocationManager.NETWORK_PROVIDER);
		old.setTime(1000);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.5);
		fix.setLongitude(127.0);
		fix.setTime(2000);
		// Both providers get a last fix. The test expects the GPS one, whose time 2000 is later
		// than the network fix's 1000.
		Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, old);
		Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		assertSame(fix, gps.getLoaction());
		Shadows.shadowOf(lm).simulateLocation(fix);
		// The simulated fix is delivered through the main looper, so it must be idled before the
		// view can hold the latitude.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(37.5, view.getLoaction().getLatitude(), 0.0001);
		gps.stopLocationTrace();
		// After stopLocationTrace, no update listener is left registered with the location
		// manager.
		assertTrue(Shadows.shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}
}
