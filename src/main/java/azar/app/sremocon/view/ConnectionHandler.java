/*
 * Shows a non-cancelable progress dialog while the remote-control connection is set up, and hides
 * it once connected or on error. Errors are then passed to AbstractActivity.processError. Every
 * callback posts its work to a Handler bound to the thread that created this object, so callbacks
 * may come from a worker thread while the dialog is touched only on that thread.
 */
package azar.app.sremocon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import az.and.view.Progressbar;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Configuration;
import azar.app.sremocon.Message;
import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.func.Function;

public class ConnectionHandler implements Agency.OnConnectListener, Runnable {
	Handler handler = new Handler();
	public Context context;
	Dialog dialog;
	public static boolean showProgressDialog = true;
	
	public ConnectionHandler(Context context) {
		this.context = context;
		// The dialog exists only if the setting is on now; run creates it later if the setting is
		// turned on afterwards.
		if (Configuration.showConnectionProgressbar) {
			dialog = new Progressbar(context);
			dialog.setCancelable(false);
		}
	}
	
	@Override
	public void onStartConnect() {
		handler.post(this);
	}

	@Override
	public void onConnected() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(Configuration.showConnectionProgressbar && dialog != null) {					
					dialog.hide();
				}				
			}
		});
	}

	@Override
	public void onComplete(Function func, int errCode) {
	}
	
	@Override
	public void onError(Message msg) {
		handler.post(new ErrorProcessor(msg));
	}
	
	class ErrorProcessor implements Runnable {
		public Message msg;

		public ErrorProcessor(Message msg) {
			this.msg = msg;
		}
		
		@Override
		public void run() {
			// Checked for null because no dialog is made while the setting is off.
			if (dialog != null)
				dialog.hide();
			AbstractActivity.processError(AbstractActivity.getAppContext(), msg);
		}	
	}
	
	@Override
	public void run() {
		if (Configuration.showConnectionProgressbar) {
			if (dialog == null) {
				dialog = new Progressbar(context);
				dialog.setCancelable(false);
			}
			dialog.show();
		}
	}

	@Override
	public void onStartCommunication() {
	}

}
