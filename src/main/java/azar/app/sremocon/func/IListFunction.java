/*
 * Contract for a function that writes its request to the output stream and reads a list of items
 * back from the input stream.
 */
package azar.app.sremocon.func;

import azar.app.sremocon.item.IItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public interface IListFunction {
	ArrayList<? extends IItem> receiveArray(OutputStream os,InputStream is) throws IOException;
}
