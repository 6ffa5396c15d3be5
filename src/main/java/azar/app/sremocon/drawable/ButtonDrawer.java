/*
 * Draws a skinned button onto a Canvas in layers: background colour or bitmap, centred foreground
 * bitmap, a gloss fill, an optional glossy outline, and a crevice border. setStyle turns the flags
 * into booleans, and setBounds uses those flags to build the rectangles and gradients that the
 * draw methods read. So setStyle (and setShape) should run before setBounds, and setBounds before
 * draw. The gloss can be clipped by one of the path builders at the end of the class, and a
 * pressed state turns the gloss upside down.
 */
package azar.app.sremocon.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import az.and.drawable.shaped.border.GradientBorderDrawable;

public class ButtonDrawer {
	public static final int SHAPE_RECT = 1;
	public static final int SHAPE_ROUNDRECT = 2;
	public static final int SHAPE_OVAL = 3;
	
	public static final int STYLE_CREVICE = 1;
	public static final int STYLE_BOUNDGLOSSY = 2;
	public static final int STYLE_GLOSSY = 0x10;
	public static final int STYLE_GLOSSY_ROUND =  0x30;
	public static final int STYLE_GLOSSY_SIDEROUND =  0x70;
	
	int shape = SHAPE_RECT;
	int style = 0;
	/**
	 * These defaults (gloss and crevice on, bound gloss off) hold until setStyle replaces all
	 * three from its bit mask.
	 */
	boolean isGlossy = true;
	boolean isBoundGlossy = false;
	boolean hasCrevice = true;

	int backgroundColor = 0xFFFFFFFF;	
	int gradientLightColor = 0xAAFFFFFF;
	int gradientDarkColor = 0x00FFFFFF;
	
	int creviceLightColor = 0xFF888888;
	int creviceDarkColor = 0xFF111111;

	Bitmap backgroundBitmap = null;
	Bitmap backgroundBitmapPressed = null;
	Bitmap foregroundBitmap = null;
	Bitmap foregroundBitmapPressed = null;
	
	public RectF bounds = null;
	public RectF innerBounds = null;
	public RectF creviceBounds = null;
	public RectF glossyBounds = null;
	
	GradientBorderDrawable creviceDrawable = null;
	
	int width;
	int height;
	/**
	 * creviceGap insets the crevice rectangles and is subtracted from the corner radius in
	 * drawBackground and drawGlossy. setBounds lowers it to 3 for small buttons, and nothing in
	 * this class sets it back to 6.
	 */
	int creviceGap = 6;
	int innerGlossyGap = 2;
	
	LinearGradient creviceGradient;
	LinearGradient boundGradient;
	LinearGradient glossyGradient;

	Paint paint = null;

	public ButtonDrawer() {
		init();
	}
	
	public ButtonDrawer(int shape) {
		init();
		setShape(shape);
	}
	

	public void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	/**
	 * Example with the crevice on and creviceGap 6, setBounds(0,0,100,60): creviceBounds is
	 * (3,3,97,57), innerBounds is (6,6,94,54), and bounds shrinks to (10,10,90,50), the area the
	 * background, gloss and bitmaps use. Without the crevice, bounds stays the full rectangle.
	 */
	public void setBounds(int left, int top, int right, int bottom) {
		this.width = right-left;
		this.height = bottom-top;
		
		bounds = new RectF(left, top, right, bottom);

		if (hasCrevice) {
			// The crevice stroke is centred on a rectangle inset by half the gap; the inner edge
			// is inset by the full gap. Note that creviceBounds starts at creviceGap/2 and ignores
			// left and top.
			creviceBounds = new RectF(creviceGap/2, creviceGap/2, right-creviceGap/2, bottom-creviceGap/2);
			innerBounds = new RectF(creviceGap+left, creviceGap+top, right-creviceGap, bottom-creviceGap);
			bounds = new RectF(innerBounds.left+creviceGap - 2, innerBounds.top+creviceGap - 2,
						innerBounds.right-creviceGap + 2, innerBounds.bottom-creviceGap + 2);
			creviceGradient = new LinearGradient(left, top, left, bottom,
					creviceDarkColor, creviceLightColor, Shader.TileMode.CLAMP);
			
			creviceDrawable = new GradientBorderDrawable(0xAA000000, 0x66888888);
			creviceDrawable.setBounds(left, top, right, bottom);
		}
		if (isBoundGlossy) {
			glossyBounds = new RectF(bounds.left + innerGlossyGap, bounds.top + innerGlossyGap,
							bounds.right-innerGlossyGap, bounds.bottom-innerGlossyGap);
			boundGradient = new LinearGradient(glossyBounds.left, glossyBounds.top, glossyBounds.right, glossyBounds.bottom,
					gradientLightColor, gradientDarkColor, Shader.TileMode.CLAMP);
		}
		if (isGlossy) {
			// The end y is a height, not bounds.top plus a height. With bounds (10,10,90,50) the
			// gradient runs from y=10 to 40*6/11, about 21.8, and CLAMP keeps the dark end colour
			// below that.
			glossyGradient = new LinearGradient(bounds.left, bounds.top, bounds.left, (bounds.bottom-bounds.top)*6/11,
					gradientLightColor, gradientDarkColor, Shader.TileMode.CLAMP);
		}
		
		// This runs after the rectangles are built, so a small first call still uses gap 6. The
		// smaller gap only affects later setBounds calls and the radii used when drawing.
		if (width < 80 || height < 80) creviceGap = 3;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}
	
	/**
	 * The bits are decoded one by one. STYLE_GLOSSY_ROUND and STYLE_GLOSSY_SIDEROUND both include
	 * STYLE_GLOSSY, so every glossy-round variant also turns gloss on.
	 */
	public void setStyle(int style) {
		isGlossy = (style & STYLE_GLOSSY) == STYLE_GLOSSY;
		hasCrevice = (style & STYLE_CREVICE) == STYLE_CREVICE;
		isBoundGlossy = (style & STYLE_BOUNDGLOSSY) == STYLE_BOUNDGLOSSY;
		
		this.style = style;		
	}

	public void setColor(int color) {
		backgroundColor = color;
	}
	
	/**
	 * Layers go bottom to top, and the outer save/restore pair undoes every canvas change made in
	 * between. When a background bitmap exists, the pressed state swaps it for
	 * backgroundBitmapPressed. drawBitmapCenter skips a null bitmap, so a missing pressed image
	 * draws nothing.
	 */
	public void draw(Canvas canvas, boolean isPressed) {
		canvas.save();

		if (backgroundBitmap != null) {
			drawBitmapCenter(canvas, (isPressed) ? backgroundBitmapPressed : backgroundBitmap);
		} else {
			drawBackground(canvas, paint);
		}
		drawBitmapCenter(canvas, (isPressed) ? foregroundBitmapPressed : foregroundBitmap);
		
		canvas.save();
		if (isPressed) {
			// The gloss is rotated 180 degrees about (width/2, height/2), turning its highlight to
			// the bottom. That point is the button centre only when setBounds was given left and
			// top of 0. The inner save/restore keeps the rotation away from the outline and
			// crevice.
			canvas.translate(width/2, height/2);
			canvas.rotate(180);
			canvas.translate(-(width/2), -(height/2));
		}
		if (isGlossy) drawGlossy(canvas, paint);
		canvas.restore();
		
		if (isBoundGlossy) drawGlossyBound(canvas, paint);
		if (hasCrevice) {
			// creviceDrawable exists only after setBounds has run with hasCrevice true. If
			// setStyle enables the crevice afterwards, this is null.
			creviceDrawable.draw(canvas);
		}
		
		canvas.restore();
	}
	
	public void drawBackground(Canvas canvas, Paint paint) {
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setShader(null);
		paint.setColor(backgroundColor);
		if (shape == SHAPE_RECT) {
			canvas.drawRect(bounds, paint);
		} else if (shape ==SHAPE_OVAL) {
			canvas.drawOval(bounds, paint);
		} else {//SHAPE_ROUNDRECT
			// Example: with the default radius 8, the fill corners are 8-6=2 at gap 6 and 5 at gap
			// 3. This keeps the fill corners tighter than the outer outline, which uses the full
			// radius.
			canvas.drawRoundRect(bounds, roundX - creviceGap, roundY - creviceGap, paint);
		}
	}
	
	/**
	 * Shares the class Paint with the other draw methods and leaves its style and shader set,
	 * which is why each draw method resets the paint first.
	 */
	public void drawGlossy(Canvas canvas, Paint paint) {
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setShader(glossyGradient);
		paint.setColor(gradientLightColor);
		paint.setAntiAlias(true);
		
		canvas.save();
		// STYLE_GLOSSY_SIDEROUND selects the side-round clip; any other value containing
		// STYLE_GLOSSY_ROUND selects the half-ellipse clip.
		if ((style & STYLE_GLOSSY_ROUND) == STYLE_GLOSSY_ROUND) {
			if ((style & STYLE_GLOSSY_SIDEROUND) == STYLE_GLOSSY_SIDEROUND) canvas.clipPath(getGlossyClipPath1(bounds));
			else canvas.clipPath(getGlossyClipPath3(bounds));
		}
		
		if (shape == SHAPE_RECT) {
			canvas.drawRect(bounds, paint);
		} else if (shape ==SHAPE_OVAL) {
			canvas.drawOval(bounds, paint);
		} else {//SHAPE_ROUNDRECT
			canvas.drawRoundRect(bounds, roundX - creviceGap, roundY - creviceGap, paint);
		}		
		canvas.restore();
	}

	public void drawGlossyBound(Canvas canvas, Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setShader(boundGradient);
		paint.setColor(gradientLightColor);
		
		if (shape == SHAPE_RECT) {
			canvas.drawRect(glossyBounds, paint);
		} else if (shape ==SHAPE_OVAL) {
			canvas.drawOval(glossyBounds, paint);
		} else { //SHAPE_ROUNDRECT
			canvas.drawRoundRect(glossyBounds, roundX, roundY, paint);
		}
	}

	public void drawBitmapCenter(Canvas canvas, Bitmap bitmap) {
		if (bitmap != null) {
			// Centres the bitmap on bounds. Example: bounds (10,10,90,50) and a 20x20 bitmap give
			// x = 50-10 = 40 and y = 30-10 = 20.
			float w = (bounds.right + bounds.left)/2f - bitmap.getWidth()/2f;
			float h = (bounds.bottom + bounds.top)/2f - bitmap.getHeight()/2f;
			canvas.drawBitmap(bitmap, w, h, paint);
		}
	}
	
	/**
	 * The corner radii for every rounded-rect draw. The fill and gloss subtract creviceGap, while
	 * the outline and crevice strokes use these values directly.
	 */
	int roundX = 8;
	int roundY = 8;
	/**
	 * Strokes twice: a creviceGap-wide gradient stroke around creviceBounds, then a solid black
	 * stroke one pixel narrower around innerBounds. It leaves the shared paint in STROKE style
	 * with no shader.
	 */
	public void drawCrevice(Canvas canvas, Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(creviceGap);
		paint.setShader(creviceGradient);
		paint.setColor(creviceDarkColor);
		if (shape == SHAPE_RECT) {
			canvas.drawRect(creviceBounds, paint);
		} else if (shape ==SHAPE_OVAL) {
			canvas.drawOval(creviceBounds, paint);
		} else {//SHAPE_ROUNDRECT
			canvas.drawRoundRect(creviceBounds, roundX, roundY, paint);
		}
		paint.setShader(null);
		paint.setStrokeWidth(creviceGap-1);
		paint.setColor(0xFF000000);
		if (shape == SHAPE_RECT) {
			canvas.drawRect(innerBounds, paint);
		} else if (shape ==SHAPE_OVAL) {
			canvas.drawOval(innerBounds, paint);
		} else {//SHAPE_ROUNDRECT
			canvas.drawRoundRect(innerBounds, roundX, roundY, paint);
		}
	}
	
	/**
	 * Builds the side-round clip. It traces the top edge, then a short arc on a tall oval three
	 * heights wide that sits just right of the button, then a wide arc on oval2. oval2 is four
	 * heights across, and its bottom lies on the button's vertical centre. The path then runs to
	 * bottom-left, and the right-hand oval is mirrored to the left side for the closing arc.
	 */
	Path getGlossyClipPath1(RectF bounds) {
		float height = bounds.bottom-bounds.top;
		float width = bounds.right - bounds.left;
		float r = width/height;
		
		// The sweep grows with the aspect ratio. For an 80x40 button, r=2 and tt=36, so the oval2
		// arc runs from 54 degrees to 90 degrees, ending at the oval's lowest point, the button's
		// vertical centre.
		float tt = 18*r;
		float glossyBoundHeight = height * 4.0f;
		
		RectF oval = new RectF(bounds.right - (height)/20,
									(bounds.bottom + bounds.top)/2f - 3*(height)/2,
									bounds.right - (height)/20 + 3*(height),									
									(bounds.bottom + bounds.top)/2f + 3*(height)/2);
		

		RectF oval2 = new RectF((bounds.left + bounds.right)/2f - glossyBoundHeight/2,
									(bounds.bottom + bounds.top)/2f - glossyBoundHeight,									
									(bounds.left + bounds.right)/2f + glossyBoundHeight/2,
									(bounds.bottom + bounds.top)/2f);
		
		Path path = new Path();
		path.lineTo(bounds.left, bounds.top);
		path.lineTo(bounds.right, bounds.top);
		path.arcTo(oval, 195, -12);
		path.arcTo(oval2, 90-tt, tt);
		path.lineTo(bounds.left, bounds.bottom);
		oval.right=bounds.left+height/20;
		oval.left=oval.right - 3*(height);
		path.arcTo(oval, 15, -30);
		path.lineTo(bounds.left, bounds.top);
		
		return path;			
	}

	Path getGlossyClipPath2(RectF bounds) {
		float height = bounds.bottom-bounds.top;
		float width = bounds.right - bounds.left;
		float r = width/height;
		float tt = 15*r;
		float glossyBoundHeight = height * 4.0f;

		RectF oval2 = new RectF((bounds.left + bounds.right)/2f - glossyBoundHeight/2,
									(bounds.bottom + bounds.top)/2f - glossyBoundHeight,									
									(bounds.left + bounds.right)/2f + glossyBoundHeight/2,
									(bounds.bottom + bounds.top)/2f);

		Path path = new Path();
		path.lineTo(bounds.left, bounds.top);
		path.lineTo(bounds.right, bounds.top);
		path.arcTo(oval2, 90-tt, tt);
		path.lineTo(bounds.left, bounds.bottom);
		path.lineTo(bounds.left, bounds.top);
		
		return path;			
	}
	
	Path getGlossyClipPath3(RectF bounds) {
		float height = bounds.bottom-bounds.top;
		float width = bounds.right - bounds.left;
		float r = width/height;
		// Example: an 80x40 button gives tt=30, so the arc on oval2 sweeps 60 degrees, from 60 to
		// 120, symmetric about its lowest point. Together with the top edge widened by one pixel
		// each side, this clips the gloss to a curved-bottomed cap over the upper half.
		float tt = 15*r;
		float glossyBoundHeight = height * 4.0f;

		RectF oval2 = new RectF((bounds.left + bounds.right)/2f - glossyBoundHeight/2,
									(bounds.bottom + bounds.top)/2f - glossyBoundHeight,									
									(bounds.left + bounds.right)/2f + glossyBoundHeight/2,
									(bounds.bottom + bounds.top)/2f);

		Path path = new Path();
		path.lineTo(bounds.left-1, bounds.top);
		path.lineTo(bounds.right+1, bounds.top);
		path.arcTo(oval2, 90-tt, tt*2);
		path.lineTo(bounds.left-1, bounds.top);
		
		return path;			
	}
	
}
