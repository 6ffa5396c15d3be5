package az.and.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import az.and.drawable.border.SimpleBorderDrawable;
import az.and.drawable.shaped.FillDrawable;
import az.and.drawable.shaped.GlossyDrawable;
import az.and.drawable.shaped.IShapedDrawable;
import az.and.drawable.shaped.border.BorderDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawablesTest {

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
		Bitmap bmp = draw(oval, 100, 60);
		assertEquals(Color.RED, bmp.getPixel(50, 30));
		assertEquals(0, bmp.getPixel(2, 2));
	}

	/** The shape and state a profile gives a glossy layer are the ones it draws with. */
	@Test
	public void glossyDrawsItsShapeOnTheHalfItsStateNames() {
		GlossyDrawable glossy = new GlossyDrawable(Color.WHITE, Color.GRAY);
		glossy.setShape(IShapedDrawable.SHAPE_OVAL);
		Bitmap bmp = draw(glossy, 100, 100);
		assertEquals(0, bmp.getPixel(3, 3));
		assertNotEquals(0, bmp.getPixel(50, 20));
		assertEquals(0, bmp.getPixel(50, 80));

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
		assertEquals(new Rect(5, 5, 95, 45), border.getBounds());

		SimpleBorderDrawable sides = new SimpleBorderDrawable(Color.GREEN, Color.BLUE, Color.RED, Color.BLACK, 4);
		Bitmap bmp = draw(sides, 100, 50);
		assertEquals(Color.GREEN, bmp.getPixel(4, 25));
		assertEquals(Color.BLUE, bmp.getPixel(50, 4));
		assertEquals(0, bmp.getPixel(50, 25));
	}

	@Test
	public void tilesAndMetalRepeatTheirTexture() {
		Bitmap tile = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		tile.eraseColor(Color.YELLOW);
		tile.setPixel(0, 0, Color.BLACK);
		Bitmap bmp = draw(new TiledDrawable(tile), 10, 10);
		assertEquals(Color.BLACK, bmp.getPixel(4, 6));
		assertEquals(Color.YELLOW, bmp.getPixel(5, 6));

		bmp = draw(new MetalicDrawable(0xFFDDDDDD, 0xFF222222, 40), 40, 20);
		assertNotEquals(0, Color.alpha(bmp.getPixel(20, 10)));
	}
}
