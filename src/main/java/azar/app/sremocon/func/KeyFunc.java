package azar.app.sremocon.func;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A key sent by its name, such as LEFT, ENTER or SPACE.
 */
public class KeyFunc extends ResultFunction {
	public String name;

	public KeyFunc(String name) {
		super('K', 'N');
		this.name = name;
	}

	@Override
	void writePayload(OutputStream os) throws IOException {
		// The name is the whole payload after the 'K' 'N' header.
		writeString(os, name);
	}
}
