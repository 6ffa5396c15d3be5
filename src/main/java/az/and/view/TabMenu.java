/*
 * Lays out a row of equal-width tabs, and a shared ToggleGroup keeps one of them selected.
 * addButton registers each tab with the group and then adds it as a child; the group numbers the
 * tab, makes it a click target and selects the first one added. On every layout pass, the width
 * left after the side padding is split evenly into each tab's layout params before LinearLayout
 * positions the tabs. Image tabs switch pictures on selection, while text tabs switch text color
 * and background and paint two dark bands behind the text.
 */
package az.and.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabMenu extends LinearLayout {
	/**
	 * Holds the tabs in the order they were added; onLayout reads its list to size them.
	 */
	ToggleGroup toggleGroup;
	/**
	 * Pixels kept empty at the left and right; onLayout subtracts it once for each side.
	 */
	int padding = 2;
	
	public TabMenu(Context context) {
		super(context);
		init(context);
	}
	
	public TabMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void init(Context context) {
		toggleGroup = new ToggleGroup();
		setPadding(padding,0,padding,0);
	}
	
	/**
	 * The group calls the listener before a tab becomes selected, and a false result keeps the
	 * current tab. Set it before the first addButton if the first selection should also go through
	 * it.
	 */
	public void setTabChangeListener(ToggleGroup.IToggleListener listener) {
		toggleGroup.setOnClickListener(listener);
	}
	
	/**
	 * The tab must also be a View; its id becomes the number of tabs added before it.
	 */
	public void addButton(ToggleGroup.IToggleView button) {
		toggleGroup.addButton(button);
		addView((View) button);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		ArrayList<ToggleGroup.IToggleView> buttons = toggleGroup.buttons;
		// Example: 400 px wide with padding 2 leaves 396, and five tabs get 79 each; integer
		// division leaves the last 1 px unused.
		int width = r - l - padding*2;
		// Every tab must be one of the two nested types, since anything that is not a
		// TabImageButton is cast to TabTextButton.
		for (int i=0; i<buttons.size(); i++) {
			// Each tab fills the strip vertically.
			if (buttons.get(i) instanceof TabImageButton)
				((TabImageButton)buttons.get(i)).setSize(width/buttons.size(), ViewGroup.LayoutParams.MATCH_PARENT);
			else
				((TabTextButton)buttons.get(i)).setSize(width/buttons.size(), ViewGroup.LayoutParams.MATCH_PARENT);
		}
		super.onLayout(changed, l, t, r, b);
	}

	public interface ITabChangeListener {
		boolean onTab(int position);
	}
	
	public static class TabImageButton extends ImageView implements ToggleGroup.IToggleView {
		/**
		 * For the same state a bitmap wins over a resource id; an id of 0 means no resource.
		 */
		Bitmap selectedBitmap = null;
		Bitmap defaultBitmap = null; 
		int selectedResId = 0;
		int defaultResId = 0;
		
		public TabImageButton(Context context) {
			super(context);
			init(context);
		}
		
		public TabImageButton(Context context, int defaultResId, int selectedResId) {
			super(context);
			this.defaultResId = defaultResId; 
			this.selectedResId = selectedResId;
			init(context);
		}
		
		public TabImageButton(Context context, Bitmap defaultBitmap, Bitmap selectedBitmap) {
			super(context);
			this.defaultBitmap = defaultBitmap;
			this.selectedBitmap = selectedBitmap;
			init(context);
		}
	
		public TabImageButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}
		
		public void init(Context context) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams(params);
			setBackgroundColor(0x00000000);
			// The unselected image shows from the start.
			setSelected(false);
		}
		
		public void setSize(int width, int height) {
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = width;
			params.height = height;
			setLayoutParams(params);
		}
	
		@Override
		public void setSelected(boolean selected) {
			// When neither a bitmap nor a resource is set for the state, the current image stays.
			if (selected) {
				if (selectedBitmap != null) setImageBitmap(selectedBitmap);
				else if (selectedResId != 0) setImageResource(selectedResId);
			} else {
				if (defaultBitmap != null) setImageBitmap(defaultBitmap);
				else if (defaultResId != 0) setImageResource(defaultResId);
			}
			// Passing the state on lets isSelected report it.
			super.setSelected(selected);
		}
		
		@Override
		public void setId(int id) {
			super.setId(id);
		}

		@Override
		public boolean isSelected() {
			return super.isSelected();
		}

		@Override
		public int getId() {
			return super.getId();
		}
	}
	
	public static class TabTextButton extends Button implements ToggleGroup.IToggleView {
		int selectedColor = 0xFFFFFFFF;
		int defaultColor = 0xFF666666;
		int backgroundResource=0, selectedBackgroundResource=0;
		RectShape uRect;
		boolean selected = false;
		
		public TabTextButton(Context context) {
			super(context);
			uRect = new RectShape();
			init(context);
		}
	
		public TabTextButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			uRect = new RectShape();
			init(context);
		}
		
		public TabTextButton(Context context, String text) {
			super(context);
			uRect = new RectShape();
			init(context);
			setText(text);
		}

		public void init(Context context) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams(params);
			setBackgroundColor(0x00000000);
			setTextColor(0xFFFFFFFF);
			setTypeface(Typeface.DEFAULT_BOLD);
			
			setSelected(false);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Saving first keeps the shifts from moving the text that super.onDraw draws
			// afterwards.
			canvas.save();
			Paint paint = new Paint(); 
			// Top band: black when selected, dark grey otherwise, drawn 1 px down.
			paint.setColor(selected ? 0xFF000000 : 0xFF181818);
			canvas.translate(0, 1);
			uRect.draw(canvas, paint);

			int height = getHeight();
			// The second band is drawn in the lower half.
			canvas.translate(0, height/2 - 1);
			paint.setColor(!selected ? 0xFF000000 : 0xFF181818);
			// In the shifted coordinates the gradient runs from 0xFF282828 at y=0 to black at
			// y=height, so across the half-height band it darkens only halfway toward black.
			paint.setShader(new LinearGradient(0, height, 0, 0, 0xFF000000, 0xFF282828, Shader.TileMode.MIRROR));
			uRect.draw(canvas, paint);
			canvas.restore();
			super.onDraw(canvas);
		}
		
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int width = right - left;
			int height = bottom - top;
			// The shape covers half of the button; onDraw draws a band in each half.
			uRect.resize(width, height/2);
			super.onLayout(changed, left, top, right, bottom);
		}
		
		/**
		 * Only stores the ids; they are applied on the next setSelected call.
		 */
		public void setBackgroundResources(int backgroundResource, int selectedBackgroundResource) {
			this.backgroundResource = backgroundResource;  
			this.selectedBackgroundResource = selectedBackgroundResource;  
		}
		
		public void setSize(int width, int height) {
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = width;
			params.height = height;
			setLayoutParams(params);
		}

		@Override
		public void setSelected(boolean selected) {
			this.selected = selected;
			if (selected) {
				// A resource id of 0, the default, removes the background, including the
				// transparent color that init set.
				setBackgroundResource(selectedBackgroundResource);
				setTextColor(selectedColor);
			} else { 
				setBackgroundResource(backgroundResource);setTextColor(defaultColor);
			}
			super.setSelected(selected);
		}

		@Override
		public void setId(int id) {
			super.setId(id);
		}

		@Override
		public boolean isSelected() {
			return super.isSelected();
		}

		@Override
		public int getId() {
			return super.getId();
		}
	}
}
