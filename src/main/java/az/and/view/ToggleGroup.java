/*
 * Keeps one of a set of toggle views selected. The group is the click listener of every view it
 * holds, and each click asks the optional listener before the selection moves from the old view to
 * the new one.
 */
package az.and.view;

import android.view.View;

import java.util.ArrayList;

public class ToggleGroup implements View.OnClickListener {
	public ArrayList<IToggleView> buttons;
	IToggleView selectedView = null;
	IToggleListener listener = null;
	int idx = 0;
	
	public ToggleGroup() {
		buttons = new ArrayList<ToggleGroup.IToggleView>(8);
	}
	
	public void setOnClickListener(IToggleListener listener) {
		this.listener = listener;
	}

	public void addButton(IToggleView button) {
		button.setId(idx++);
		buttons.add(button);
		((View) button).setOnClickListener(this);
		if (buttons.size() == 1) select(button);
	} 
	
	/**
	 * A view not in the list changes nothing, and a false from the listener keeps the previous
	 * selection.
	 */
	public synchronized void select(IToggleView button) {
		IToggleView btn;
		for (int i=0; i<buttons.size(); i++) {
			btn = buttons.get(i);
			if (button == btn) {
				if (listener == null || listener.onSelect(btn)) {
					if (selectedView != null) selectedView.setSelected(false);
					btn.setSelected(true);
					selectedView = btn;
				}
				break;
			} 
		}
	}

	@Override
	public void onClick(View v) {
		select((IToggleView)v);
	}

	public interface IToggleListener {
		boolean onSelect(IToggleView button);
	}
	
	public interface IToggleView {
		void setId(int id);
		void setSelected(boolean selected);
		boolean isSelected();
		int getId();
	}
}
