/*
 * Drives one Progressbar from connection states: connecting and communicating show it, error and
 * completion hide it, other states do nothing. Copies made by createInstance share the original's
 * progress bar, so each state posted for one exchange acts on the same view.
 */
package azar.app.sremocon;

import android.content.Context;
import android.os.Handler;

import az.and.view.Progressbar;

/**
 * Shows a progress indicator while connecting and communicating, and hides it on an error or when
 * the exchange is complete.
 */
public abstract class ProgressConnectionHandler extends Agency.ConnectionHandler{

	public Progressbar 				progress;
	
	public ProgressConnectionHandler(Context context){
		
		build(context);
	}
	
	/**
	 * Leaves handler and progress unset; build(context) must be called before use.
	 */
	public ProgressConnectionHandler(){
		
	}
	
	public Agency.ConnectionHandler build(Context context) {
		
		handler = new Handler();
		progress = new Progressbar(context);
		
		return this;
	}
	
	@Override
	public void run() {
		
		switch(getState()){
		
			case STATE_CONNECTIING : 	progress.show(); break;
			case STATE_ERROR : 	progress.hide(); break;
			case STATE_COMMUNICATING : 	progress.show(); break;
			case STATE_COMPLETE : 	progress.hide(); break;
		}
	}
	
	@Override
	public Agency.ConnectionHandler createInstance(int state, int result, Message message) {
		
		// A null from the base createInstance is returned as is.
		ProgressConnectionHandler ret = (ProgressConnectionHandler) createInstance(this.handler);
		
		if( ret != null ){
		
			ret.setState(state);
			ret.setResult(result);
			
			ret.progress = progress;
			
			ret.message = message;
		}
		
		return ret;
	}
}
