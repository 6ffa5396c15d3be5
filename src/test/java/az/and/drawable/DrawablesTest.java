/*
 * Draws the shaped, glossy, border, tiled and metallic drawables into real ARGB bitmaps, using
 * Robolectric's native graphics mode, and checks single pixels. A transparent pixel reads as 0.
 * Each check picks one point inside the shape and one outside it, so a drawable that ignores its
 * shape, margin or state fails on one of the two.
 */
package az.and.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import az.and.drawable.border.SimpleBorderDrawable;
import az.and.drawable.border.SolidBorderDrawable;
import az.and.drawable.shaped.FillDrawable;
import az.and.drawable.shaped.GlossyDrawable;
import az.and.drawable.shaped.IShapedDrawable;
import az.and.drawable.shaped.ImageDrawable;
import az.and.drawable.shaped.border.BorderDrawable;
import azar.app.sremocon.drawable.shaped.CuttedRectPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawablesTest {

	/**
	 * Sets the bounds to the whole bitmap before drawing, so a drawable that uses its bounds fills
	 * exactly w by h.
	 */
	static Bitmap draw(Drawable d, int w, int h) {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, w, h);
		d.draw(new Canvas(bmp));
		return bmp;
	}

	@Test
	public void shapedFillsKeepTheirShape() {
		FillDrawable oval = new FillDrawable(Color.RED);
		oval.setShape(IShapedDrawable.SHAPE_OVAL);
		// In a 100 by 60 oval the centre (50,30) is inside, and the corner point (2,2) lies
		// outside the curve.
		Bitmap bmp = draw(oval, 100, 60);
		assertEquals(Color.RED, bmp.getPixel(50, 30));
		assertEquals(0, bmp.getPixel(2, 2));

		// a bitmap's clip takes the bounds, not the bitmap's own size at 0,0
		Bitmap tile = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		tile.eraseColor(Color.BLUE);
		// The 10 by 10 tile must be clipped to the 100 by 60 oval at the bounds, not to its own
		// size at the origin. Otherwise the centre (50,30) would stay empty.
		FillDrawable bitmapOval = new FillDrawable(tile);
		bitmapOval.setShape(IShapedDrawable.SHAPE_OVAL);
		bmp = draw(bitmapOval, 100, 60);
		assertEquals(Color.BLUE, bmp.getPixel(50, 30));
		assertEquals(0, bmp.getPixel(2, 2));
		ImageDrawable image = new ImageDrawable(tile);
		image.setShape(IShapedDrawable.SHAPE_OVAL);
		assertEquals(Color.BLUE, draw(image, 100, 60).getPixel(50, 30));

		// With the second argument 10, at mid-height x 3 stays transparent while x 12 is red.
		bmp = draw(new FillDrawable(Color.RED, 10), 100, 60);
		assertEquals(0, bmp.getPixel(3, 30));
		assertEquals(Color.RED, bmp.getPixel(12, 30));

		// a path given after the bounds is built at once
		FillDrawable cut = new FillDrawable(Color.RED);
		cut.setBounds(0, 0, 100, 60);
		// The path is set after setBounds, and the draw follows with no new setBounds. The cut
		// leaves the point (98,58) empty while (10,10) is filled.
		cut.setPathInfo(new CuttedRectPath(CuttedRectPath.DIR_LT));
		bmp = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		cut.draw(new Canvas(bmp));
		assertEquals(0, bmp.getPixel(98, 58));
		assertEquals(Color.RED, bmp.getPixel(10, 10));
	}

	/** The shape and state a profile gives a glossy layer are the ones it draws with. */
	@Test
	public void glossyDrawsItsShapeOnTheHalfItsStateNames() {
		GlossyDrawable glossy = new GlossyDrawable(Color.WHITE, Color.GRAY);
		glossy.setShape(IShapedDrawable.SHAPE_OVAL);
		// Unselected, the oval glossy layer paints its upper half: (50,20) is coloured, while
		// (50,80) and the corner (3,3) are empty.
		Bitmap bmp = draw(glossy, 100, 100);
		assertEquals(0, bmp.getPixel(3, 3));
		assertNotEquals(0, bmp.getPixel(50, 20));
		assertEquals(0, bmp.getPixel(50, 80));

		// With state_selected the painted half flips, so (50,80) becomes coloured and (50,20)
		// empty.
		glossy.setState(new int[] {android.R.attr.state_selected});
		bmp = draw(glossy, 100, 100);
		assertEquals(0, bmp.getPixel(50, 20));
		assertNotEquals(0, bmp.getPixel(50, 80));
	}

	@Test
	public void bordersKeepTheMarginTheyAreGiven() {
		BorderDrawable border = new BorderDrawable(Color.BLUE, 2);
		border.setMargin(5);
		border.setBounds(0, 0, 100, 50);
		// A margin of 5 shrinks every side of the 100 by 50 bounds, giving (5,5,95,45).
		assertEquals(new Rect(5, 5, 95, 45), border.getBounds());
		Bitmap stroke = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		border.draw(new Canvas(stroke));
		// The stroke starts at the inset edge: x 0 stays empty and x 5 is blue.
		assertEquals(0, stroke.getPixel(0, 25));
		assertEquals(Color.BLUE, stroke.getPixel(5, 25));

		SimpleBorderDrawable sides = new SimpleBorderDrawable(Color.GREEN, Color.BLUE, Color.RED, Color.BLACK, 4);
		// A width of 4 paints x 0 to 3 on the left side green, leaves x 4 empty, paints the top
		// row blue at y 1 and leaves the middle untouched.
		Bitmap bmp = draw(sides, 100, 50);
		assertEquals(Color.GREEN, bmp.getPixel(0, 25));
		assertEquals(Color.GREEN, bmp.getPixel(3, 25));
		assertEquals(0, bmp.getPixel(4, 25));
		assertEquals(Color.BLUE, bmp.getPixel(50, 1));
		assertEquals(0, bmp.getPixel(50, 25));
		assertEquals(PixelFormat.TRANSLUCENT, new SolidBorderDrawable(Color.WHITE, Color.GRAY, Color.DKGRAY, Color.BLACK).getOpacity());
	}

	@Test
	public void tilesAndMetalRepeatTheirTexture() {
		Bitmap tile = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		tile.eraseColor(Color.YELLOW);
		tile.setPixel(0, 0, Color.BLACK);
		// The 2 by 2 tile repeats from the origin. (4,6) has even x and y, so it maps to the black
		// tile pixel (0,0). (5,6) has odd x, so it maps to a yellow one.
		Bitmap bmp = draw(new TiledDrawable(tile), 10, 10);
		assertEquals(Color.BLACK, bmp.getPixel(4, 6));
		assertEquals(Color.YELLOW, bmp.getPixel(5, 6));

		// every shade between the light and the dark colour
		bmp = draw(new MetalicDrawable(0xFFCCCCCC, 0xFF333333, 60), 1, 60);
		for (int y = 0; y < 60; y++) {
			int c = bmp.getPixel(0, y);
			assertEquals(255, Color.alpha(c));
			// Each row must be opaque and a pure gray, with red, green and blue equal and within
			// 0x33 to 0xCC.
			assertTrue(Color.red(c) >= 0x33 && Color.red(c) <= 0xCC && Color.red(c) == Color.green(c) && Color.red(c) == Color.blue(c));
		}
	}
}
