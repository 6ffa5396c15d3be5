/*
 * Draws a title bar with centered bold text over a background whose top half is a vertical
 * gradient and bottom half a solid dark color, edged by thin lines. Side buttons added through
 * addButton are pinned left or right and centered vertically. onMeasure fixes the height and
 * measures once. fitTitle then sizes the title from the measured sizes of the bar and its buttons,
 * and a second measure applies it.
 */
package az.and.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import az.and.util.ContextUtil;

public class TitleView extends RelativeLayout {
	/**
	 * Values for addButton's pos; only LEFT and RIGHT change where the button goes.
	 */
	public static final int STYLE_BUTTON_NONE = 1;
	public static final int STYLE_BUTTON_LEFT = 2;
	public static final int STYLE_BUTTON_RIGHT = 3;
	public static final int STYLE_BUTTON_BOTH = 4;
	
	TextView title;
	/**
	 * Kept so fitTitle can leave room for them.
	 */
	View leftBtn, rightBtn;
	int gradSrtColor = 0xFF444444;
	int gradEndColor = 0xFF222222;
	int darkColor = 0xFF000000;	
	int textColor = Color.WHITE;
	/**
	 * Sized to half the bar in onLayout and drawn once per half.
	 */
	RectShape boundRect = new RectShape();
	/**
	 * Built on the first draw from the height at that time and reused afterwards.
	 */
	LinearGradient gradientShader = null;
	int padding = 4;

	public TitleView(Context context) {
		super(context);
		init(context);
	}
	
	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void init(Context context) {
		title = new TextView(context);
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleParams.setMargins(padding, 0, padding, 0);
		title.setGravity(Gravity.CENTER);
		title.setLayoutParams(titleParams);
		// At construction the height is still 0, so the real text size is applied in onMeasure.
		title.setTextSize(getHeight()/2);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		
		title.setTextColor(textColor);
		addView(title);
		
		setBackgroundColor(gradEndColor);
		setPadding(padding, padding, padding, padding);
	}

	public void addButton(View button, int pos) {
		ViewGroup.LayoutParams lParams = button.getLayoutParams();
		LayoutParams params;
		// A RelativeLayout.LayoutParams the button already has is reused, keeping its size;
		// otherwise the button wraps its width and fills the height.
		if ((lParams == null) || !(lParams instanceof RelativeLayout.LayoutParams )) 
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		else params = (LayoutParams) lParams;
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Any other pos only centers the button vertically and does not record it for fitTitle.
		if (pos == STYLE_BUTTON_LEFT) {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftBtn = button;
		} else if (pos == STYLE_BUTTON_RIGHT) {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightBtn = button;
		}
		button.setLayoutParams(params);
		addView(button);
	}
	
	public void setTitle(String str) {
		title.setText(str);
	}
	
	/**
	 * Only stores the colors; the lower half and the edge lines use them on the next draw.
	 */
	public void setColor(int gradientStartColor, int gradientEndColor, int darkColor) {
		this.gradSrtColor = gradientStartColor;
		this.gradEndColor = gradientEndColor;
		this.darkColor = darkColor;
	}
	
	public void setColor(int gradientStartColor, int gradientEndColor, int darkColor, int textColor) {
		setColor(gradientStartColor, gradientEndColor, darkColor);
		this.textColor = textColor;
		title.setTextColor(textColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		int height = getHeight();
		int width = getWidth();
		Paint paint; 
		
		if (gradientShader == null) 
			gradientShader = new LinearGradient(0, 0, 0, height/2f, gradSrtColor, gradEndColor, Shader.TileMode.MIRROR);
		paint = new Paint();
		paint.setShader(gradientShader);
		boundRect.draw(canvas, paint);
		
		// Example: at 48 px high each rect is 48x24, and the dark one starts at y=24.
		canvas.translate(0, height/2);
		paint.setShader(null);
		paint.setColor(darkColor);
		boundRect.draw(canvas, paint);
		// Shifts back so the lines below use the view's own coordinates.
		canvas.translate(0, -height/2);

		paint.setColor(darkColor);
		canvas.drawLine(0, 0, width, 0, paint);	
		
		paint.setColor(gradEndColor);
		canvas.drawLine(0, 1, width, 1, paint);	

		// Subtracting takes 0x22 from each color channel: the default 0xFF444444 gives 0xFF222222
		// here and 0xFF333333 on the lines below.
		paint.setColor(gradSrtColor-0x222222);
		canvas.drawLine(0, height-2, width, height-2, paint);
		
		paint.setColor(gradSrtColor-0x111111);
		canvas.drawLine(0, height-1, width, height-1, paint);	
		paint.setColor(gradSrtColor-0x111111);
		canvas.drawLine(0, height, width, height, paint);	
		
		canvas.restore();

		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;

		boundRect.resize(width, height/2);
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * The title is sized before it is measured, from this view's own size and its side buttons'. A
	 * height that the parent leaves open is a bar's 48dp, since the text takes half of it.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ContextUtil.dip2px(getContext(), 48), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The first pass gives the buttons and this view measured sizes for fitTitle to read.
		fitTitle();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Narrows the title so it clears the widest side button on both sides, and sizes the text to
	 * half the view height, both as measured.
	 */
	public void fitTitle() {
		int w = 0;
		if (leftBtn != null) w = leftBtn.getMeasuredWidth();
		if (rightBtn != null && rightBtn.getMeasuredWidth() > w) w = rightBtn.getMeasuredWidth(); 

		LayoutParams params = (LayoutParams) title.getLayoutParams();
		// Reserving the widest button's width on both sides keeps the title centered. For example,
		// 480 px wide with an 80 px button and padding 4 leaves 480-160-8 = 312.
		params.width = getMeasuredWidth()-w*2-padding*2;
		// setTextSize takes sp, so the measured half-height in pixels is converted first; 96 px
		// high gives 48 px of text.
		title.setTextSize(ContextUtil.px2sp(getContext(), getMeasuredHeight()*1/2));
	}
}
