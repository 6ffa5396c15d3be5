package azar.app.sremocon.item;

import java.io.IOException;
import java.io.InputStream;

/**
 * An item that fills its own fields by reading from an input stream.
 */
public interface IReceivedItem {
	void receive(InputStream is) throws IOException;
}
