package azar.app.sremocon;

import android.content.Context;
import android.os.Handler;

import az.and.view.Progressbar;

/**
 * Shows a progress indicator while a connection is in states 1 and 4 and hides it in states 3 and
 * 5.
 */
public abstract class ProgressConnectionHandler extends Agency.ConnectionHandler{

	public Progressbar 				progress;
	
	public ProgressConnectionHandler(Context context){
		
		build(context);
	}
	
	/**
	 * Used when build is called later; until then handler and progress are null.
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
		
			case 1 : 	progress.show(); break;
			case 3 : 	progress.hide(); break;
			case 4 : 	progress.show(); break;
			case 5 : 	progress.hide(); break;
		}
	}
	
	@Override
	public Agency.ConnectionHandler createInstance(int state, int result, Message message) {
		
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
