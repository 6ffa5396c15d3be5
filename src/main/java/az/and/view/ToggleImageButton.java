/*
 * An ImageView that shows one of two drawable resources according to its selected state.
 */
package az.and.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ToggleImageButton extends ImageView {
	/**
	 * Mirrors the last value given to setSelected.
	 */
	boolean selected = false;
	int resSelected, resNormal;
	
	public ToggleImageButton(Context context) {
		super(context);
	}

	public ToggleImageButton(Context context, int offImage, int onImage) {
		super(context);
		setBackground(offImage, onImage);
	}

	public ToggleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToggleImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the off image at once; until this is called both ids are 0.
	 */
	public void setBackground(int imageOff, int imageOn) {
		resSelected = imageOn;
		resNormal = imageOff;
		setImageResource(imageOff);
	}
	
	@Override
	public void setSelected(boolean select) {
		this.selected = select;
		setImageResource(selected ? resSelected : resNormal);
		// Also keeps View's own selected state, which isSelected returns.
		super.setSelected(select);
	}
}
