/*
 * Lets layout params be set on a view through this interface.
 */
package azar.app.sremocon.view;

import android.view.ViewGroup;

public interface IViewChild {
	void setLayoutParams(ViewGroup.LayoutParams layoutParams);
}
