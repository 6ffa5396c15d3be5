/*
 * A LinearLayout that holds one inflated item layout and draws a tiled bitmap background under it,
 * with a gray fade across the top and a dark fade across the bottom. While pressed the background
 * and fades are drawn rotated 180 degrees about the center. onDraw paints all of this before
 * super.onDraw, so the item's own drawing goes on top.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import azar.app.sremocon.Util;

public class ItemContainer extends LinearLayout {
	/**
	 * Heights in pixels of the top and bottom fade strips drawn by drawPadding.
	 */
	int paddingTop = 2;
	int paddingBottom = 2;
	
	BitmapShader bgImage;
	LinearGradient gradient;
	
	RemoconPanel remoconPanel;
	HorizontalScrollView scrollView;
	LinearLayout container;
	
	LaunchButton btnProfile;
	LaunchButton btnTaskSwitch;
	
	public ItemContainer(Context context) {
		super(context);
	}
	
	/**
	 * Inflates the given layout as the single item and sets a black background.
	 */
	public ItemContainer(Context context, int viewId) {
		super(context);
		setItemView(viewId);
		setBackgroundColor(Color.BLACK);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		
		// The tiled shader is made on the first draw and reused afterwards.
		if (bgImage == null) {
			bgImage = new BitmapShader(Util.getBitmapResource(getContext(), "tile05"), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		
		// save and restore keep the rotation off the item's own drawing in super.onDraw.
		canvas.save();
		
		// Pressed state draws the background upside down
		if (isPressed()) {
			// Rotates about the center, so with width 200 and height 40 the background turns
			// around (100, 20) and stays in the same bounds.
			canvas.translate(width / 2, height / 2);
			canvas.rotate(180);
			canvas.translate(-width / 2, -height / 2);
		}
		
		Paint paint = new Paint();
		paint.setShader(bgImage);
		canvas.drawRect(0, 0, width, height, paint);
		
		drawPadding(canvas, width, height);
		
		canvas.restore();
		
		super.onDraw(canvas);
	}
	
	/**
	 * The top strip fades from gray to transparent over paddingTop pixels; the bottom strip
	 * darkens to opaque black over paddingBottom pixels.
	 */
	public void drawPadding(Canvas canvas, int width, int height) {
		Paint paint = new Paint();
		LinearGradient gradientTop = new LinearGradient(
				0, 0, 0, paddingTop, Color.GRAY, 0x00FFFFFF, Shader.TileMode.CLAMP);
		LinearGradient gradientBottom = new LinearGradient(
				0, height - paddingBottom, 0, height, 0x88000000, 0xFF000000, Shader.TileMode.CLAMP);
		paint.setShader(gradientTop);
		canvas.drawRect(0, 0, width, paddingTop, paint);
		paint.setShader(gradientBottom);
		canvas.drawRect(0, height - paddingBottom, width, height, paint);
		// Drawn with the bottom gradient paint at height minus 3, so with height 40 the strip
		// covers 38 to 40 and the line lies at 37, just above it.
		canvas.drawLine(0, height - 3, width, height - 3, paint);
	}
	
	/**
	 * Inflates the layout with no parent and adds it at full width and its own height.
	 */
	public void setItemView(int viewRes) {
		View view = LayoutInflater.from(getContext()).inflate(viewRes, null);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
