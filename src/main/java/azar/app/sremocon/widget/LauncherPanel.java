/*
 * Base for launcher panels built on LinearLayout: subclasses return a panel type code and pass the
 * index of a chosen item to the listener held here.
 */
package azar.app.sremocon.widget;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class LauncherPanel extends LinearLayout {
	public OnItemSelectListener itemSelectListener;

	public LauncherPanel(Context context) {
		super(context);
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.itemSelectListener = listener;
	}

	public abstract int getPanelType();



	public interface OnItemSelectListener {
		public void onSelect(int idx);
	}
}
