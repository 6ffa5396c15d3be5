/*
 * An ImageView with 4 pixels of padding on each side.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.widget.ImageView;

public class ItemIcon extends ImageView {
	public ItemIcon(Context context) {
		super(context);
		setPadding(4, 4, 4, 4);
	}
}
