package azar.app.sremocon.item;

import android.view.View;

/**
 * Click listener bound to one value at construction; every click on the view passes that value to
 * onClick(T).
 */
public abstract class ItemClickListener<T> implements View.OnClickListener {
	
	T t;
	
	public ItemClickListener(T t) {
		this.t = t;
	}
	
	@Override
	public void onClick(View view) {
		onClick(t);
	}
	
	public abstract void onClick(T t);
}
