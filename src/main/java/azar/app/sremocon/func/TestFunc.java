/*
 * Round-trip check using function '$' with option 'T': send writes the header and a fixed string,
 * flushes, then receive reads one string back and shows it in a short Toast.
 */
package azar.app.sremocon.func;

import android.widget.Toast;

import az.and.AbstractAct;

import azar.app.sremocon.item.HostFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TestFunc extends Function {
	public static final char OPT_EXECUTE = 'E';
	public static final char OPT_LISTFILE = 'L';
	ArrayList<HostFile> files;
	String path;

	public TestFunc() {
		super('$', 'T');
	}

	@Override
	public int send(OutputStream os, InputStream is) throws IOException {
		writeFunction(os);

		writeString(os, "abc테스트");
		os.flush();

		return receive(is);
	}

	@Override
	public int receive(InputStream is) throws IOException {
		String test = readString(is);

		// for debug
		Toast.makeText(AbstractAct.getAppContext(), test, Toast.LENGTH_SHORT)
				.show();
		
		// Returns 0 whatever string came back.
		return 0;
	}

}
