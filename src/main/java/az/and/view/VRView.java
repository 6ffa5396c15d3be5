/*
 * Shows a window of a panoramic image bent through a bitmap mesh and scrolls it sideways as the
 * finger drags. init lays the image twice side by side in srcBmp, so a window near the right edge
 * wraps to the start, and crops the first window. onTouch moves the window's left edge by each
 * drag step and crops again, and onDraw maps the crop onto the mesh from getMeshArr.
 */
package az.and.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VRView extends View implements View.OnTouchListener {
	Bitmap bitmap = null;
	Bitmap srcBmp = null;
	/**
	 * Left edge of the crop within srcBmp, kept from 0 to srcImgWidth-1.
	 */
	int imgOffset = 0;
	Matrix matrix;
	int hNum = 20, vNum = 20;
	int scrWidth = 0, scrHeight = 0;
	 
 	float hArc = 90, vArc = 90;
	Paint paint = new Paint();
	
	int imgWidth = 280, imgHeight = 256, imgTop = 128;
	int srcImgWidth = 1024, srcImgHeight = 512;
	int prevX = 0;
	
	public VRView(Context context) {
		super(context);
	}

	public VRView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			if (scrWidth == 0) scrWidth = getWidth(); 
			scrHeight = getHeight(); 
			paint.setAntiAlias(true);
			paint.setDither(true);
			canvas.drawBitmapMesh(bitmap, hNum, vNum, getMeshArr(hNum,vNum,scrWidth,scrHeight,hArc,vArc), 0, null, 0, paint);	
		}
		super.onDraw(canvas);
	}

	public void setVRImage(int vrImageResId) {
		init(BitmapFactory.decodeResource(getContext().getResources(), vrImageResId));
	}
	
	public void setVRImage(Bitmap vrBitmap) {
		init(vrBitmap);
	}
	
	public synchronized void init(Bitmap orgBmp) {
		// The caller's bitmap is recycled at the end, so it must not be used after this call; a
		// bitmap that is already recycled is ignored.
		if (orgBmp.isRecycled()) return;
		
		scrHeight = getHeight();
		imgOffset = 0;
		srcImgWidth = orgBmp.getWidth();
		srcImgHeight = orgBmp.getHeight();
		// Example: 1024x512 with both arcs 90 gives a 256x256 window starting at y=128, and srcBmp
		// is 1280x512.
		imgWidth = (int) (srcImgWidth * vArc/360);
		imgHeight = (int) (srcImgHeight * hArc/180);
		imgTop = (int) ((srcImgHeight - (srcImgHeight * hArc/180))/2);
		
		Bitmap oldSrcBmp = srcBmp;
		Bitmap oldBitmap = bitmap;

		srcBmp = Bitmap.createBitmap(srcImgWidth + imgWidth, srcImgHeight, Bitmap.Config.ARGB_8888);
		final Canvas tc = new Canvas(srcBmp);
		tc.drawBitmap(orgBmp, 0, 0, null);
		tc.drawBitmap(orgBmp, orgBmp.getWidth(), 0, null);
		bitmap = Bitmap.createBitmap(srcBmp, 0, imgTop, imgWidth, imgHeight, null, false);
		setOnTouchListener(this);
		matrix = new Matrix();
		invalidate();

		// The old bitmaps are freed only after the new ones are in place.
		if (oldSrcBmp != null) oldSrcBmp.recycle();
		if (oldBitmap != null) oldBitmap.recycle();
		orgBmp.recycle();
		System.gc();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int xOffset = prevX - (int)event.getX();
			imgOffset += xOffset;
			// Keeps the offset within 0 to srcImgWidth-1, also for a step of more than one image width.
			if (imgOffset < 0) {imgOffset = imgOffset % srcImgWidth + srcImgWidth;} 
			else if (imgOffset >= srcImgWidth) { imgOffset %= srcImgWidth;} 
			bitmap = Bitmap.createBitmap(srcBmp, imgOffset, imgTop, imgWidth, imgHeight, null, false);
			invalidate();
		}
		// Updated on every event, so the first move after a touch-down measures from the down
		// position.
		prevX = (int) event.getX();
		return true;
	}
	
	public static float[] getMeshArr(int meshWidth, int meshHeight, int width, int height, float hArc, float vArc) {
		// Returns (x, y) vertex pairs, row by row. Columns are spread by tangent so the edge
		// columns land on 0 and width; with hArc 90 and 20 columns, column 15 (22.5°) lands at
		// about 0.71 of the width. Each y is divided by the cosine of its column's angle, which
		// bends rows outward toward the sides. At a corner with both arcs 90, y comes to about
		// -0.21 of the height.
		float [] pArr = new float[(meshWidth+1) * (meshHeight+1) * 2];
		float theta, gamma, cHeight; 
		for (int i=0; i<=meshHeight; i++) {
			gamma = (i-(meshHeight)/2f) * ((vArc/2f)/((meshHeight)/2f));
			cHeight = (float) ((height/2f) * Math.tan(Math.toRadians(gamma)) / Math.tan(Math.toRadians(vArc/2f)));
			for (int j=0; j<=meshWidth;j++) {
				theta = (j-(meshWidth)/2f) * ((hArc/2f) / ((meshWidth)/2f));
				pArr[ ((meshWidth+1) * i + j) * 2] = (float) ((width/2f) * Math.tan(Math.toRadians(theta)) / Math.tan(Math.toRadians(hArc/2f)) + (width/2f));
				pArr[ ((meshWidth+1) * i + j) * 2 + 1] = (float) (cHeight / Math.cos(Math.toRadians((j-(meshWidth)/2f) * ((vArc/2f) / ((meshWidth)/2f)))) + (height/2f));
			}
		}
		return pArr;
	}
}
