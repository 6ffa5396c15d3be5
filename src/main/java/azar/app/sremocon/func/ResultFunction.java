package azar.app.sremocon.func;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A command whose answer is one result byte; subclasses write their payload after the type and
 * option bytes.
 */
abstract class ResultFunction extends Function {

	ResultFunction(char type, char option) {
		super(type, option);
	}

	abstract void writePayload(OutputStream os) throws IOException;

	@Override
	public int send(OutputStream os, InputStream is) throws IOException {
		writeFunction(os);
		writePayload(os);
		// Flush before reading, or the request may sit in a buffer while we wait for the answer.
		os.flush();
		return receive(is);
	}

	@Override
	public int receive(InputStream is) throws IOException {
		// Gives -1 instead of a result byte once the stream has ended.
		return is.read();
	}
}
