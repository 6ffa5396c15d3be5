package az.and.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Ready-made dialogs.
 */
public class Dialog {
	/**
	 * Asks a yes or no question; the listener hears BUTTON_POSITIVE or BUTTON_NEGATIVE.
	 */
	public static AlertDialog confirm(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		// builder.show() needs a context that can show a window, such as an activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// With a null title the dialog has no title bar.
		if (title != null) builder.setTitle(title);
		builder.setMessage(message);
		// One listener serves both buttons. A cancel by the back key calls neither button.
		builder.setPositiveButton(android.R.string.ok, listener);
		builder.setNegativeButton(android.R.string.cancel, listener);
		return builder.show();
	}
}
