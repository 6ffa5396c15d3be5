/*
 * Base activity that keeps a reference to whichever view was last set as its content, so
 * subclasses can read it back through getContentView, and offers error helpers that log a message
 * and show it as a toast. The instance forms use the activity itself as the context, while the
 * static forms take any context and so work outside an activity; handleMessage is an empty default
 * for subclasses to override.
 */
package azar.app.sremocon.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import az.and.AbstractAct;
import az.and.Log;

import azar.app.sremocon.Message;
import azar.app.sremocon.Util;

public class AbstractActivity extends AbstractAct {
	static final int LAUNCH_SPLIT_ACTIVITY = 41;
	static final int LAUNCH_VERTICAL_SPLIT_ACTIVITY = 42;
	public View contentView;
	
	public void setContentView(View view) {
		this.contentView = view;
		super.setContentView(view);
	}
	
	/**
	 * Inflates with no parent and goes through the View overload so contentView stays in step with
	 * what is shown.
	 */
	public void setContentView(int viewId) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(viewId, null);
		this.setContentView(view);
	}
	
	public View getContentView() {
		return this.contentView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void handleMessage(int reqCode, int flag, Object data) {}
	
	
	public void processError(String message) {
		MyToast.show(this, message);
	}
	
	/**
	 * Logs through Log.t, while every static form logs through Log.e.
	 */
	public void processError(Message message) {
		Log.t(message);
		MyToast.show(this, message);
	}
	
	public static void processError(Context context, Message message) {
		Log.e(message);
		MyToast.show(context, message);
	}

	public static void processError(Context context, String message) {
		Log.e(message);
		MyToast.show(context, message);
	}
	
	public static void processError(Context context, int msgId) {
		String message = Util.getString(msgId);
		Log.e(message);
		MyToast.show(context, message);
	}
	
	/**
	 * The toast joins both parts, e.g. "Save failed" and a throwable whose localized message is
	 * "timeout" show "Save failed : timeout".
	 */
	public static void processError(Context context, String message, Throwable t) {
		Log.e(message, t);
		MyToast.show(context, message + " : " + t.getLocalizedMessage());
	}

	public static void showMessage(Context context, String message) {
		MyToast.show(context, message);
	}

}
