package azar.app.sremocon.activity;

import android.content.Context;

import az.and.util.ContextUtil;

import azar.app.sremocon.Message;

/**
 * Shows a message to the user as a toast.
 */
public class MyToast {
	public static void show(Context context, String message) {
		ContextUtil.toast(context, message);
	}

	public static void show(Context context, Message message) {
		// Only the text of getMessage() reaches the user; a null text is passed on as it is.
		show(context, message.getMessage());
	}
}
