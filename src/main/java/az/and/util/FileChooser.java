/*
 * Activity that only sets a root directory and the external storage path when constructed;
 * onCreate does nothing beyond the superclass.
 */
package az.and.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

public class FileChooser extends Activity {
	String rootDir = "/";
	String homeDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
