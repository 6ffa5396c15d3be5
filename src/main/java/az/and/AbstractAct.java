package az.and;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base activity: keeps the application context for classes that are not activities and offers a
 * message hook for subclasses.
 */
public class AbstractAct extends Activity {
	/**
	 * Null until the first instance reaches onCreate. It holds the application context, which
	 * outlives every activity.
	 */
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so anything that runs during the superclass's creation can
		// already read it.
		appContext = getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Does nothing here; subclasses override it to react.
	 */
	public void handleMessage(int reqCode, int flag, Object data) {
	}
}
