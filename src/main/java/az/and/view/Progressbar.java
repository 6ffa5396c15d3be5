/*
 * Indeterminate progress dialog where the back key hides the dialog and reports through
 * ProgressHandler. The key listener consumes back presses, so this happens even when the dialog is
 * not cancelable.
 */
package az.and.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

public class Progressbar extends ProgressDialog implements OnKeyListener {
	
	public interface ProgressHandler {
		public void canceled();
	}
	
	private ProgressHandler handler;

	public Progressbar(Context context) {
		this(context, null, null, false, null);
	}

	public Progressbar(Context context, String title, String message) {
		this(context, title, message, false, null);
	}
	
	/**
	 * Supplying a handler makes the dialog cancelable.
	 */
	public Progressbar(Context context, String title, String message, ProgressHandler handler) {
		this(context, title, message, true, handler);
	}
	
	public Progressbar(Context context, String title, String message, boolean cancelable, ProgressHandler handler) {
		super(context);
		if(title != null) this.setTitle(title);
		if(message != null) this.setMessage(message);
		this.setIndeterminate(true);
		this.setCancelable(cancelable);
		this.setOnKeyListener(this);
		this.handler = handler;
	}
	
	/**
	 * Back is consumed on both the down and the up; other keys return false and get the dialog's
	 * normal handling.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// A press comes as a down and an up: the cancel is reported once, on the up.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				// hide keeps the dialog, so show can display it again.
				this.hide();
				if(handler != null) handler.canceled();
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Indeterminate mode is set again on every show.
	 */
	public void show() {
		this.setIndeterminate(true);
		super.show();
	}

	public void hide() {
		super.hide();
	}

}
