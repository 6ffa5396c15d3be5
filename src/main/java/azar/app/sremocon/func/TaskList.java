/*
 * Requests the host's window list with type 'T', option 'L' and no payload, then reads a short
 * count followed by that many TaskItem records from the same stream. The list is built locally and
 * stored in tasks only after every item was read, and receive returns zero.
 */
package azar.app.sremocon.func;

import azar.app.sremocon.StreamUtil;
import azar.app.sremocon.item.TaskItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Asks for the host's windows; the answer is a count and that many task items.
 */
public class TaskList extends Function {
	public ArrayList<TaskItem> tasks;

	public TaskList() {
		super('T', 'L');
	}

	@Override
	public int send(OutputStream os, InputStream is) throws IOException {
		writeFunction(os);
		os.flush();
		return receive(is);
	}

	@Override
	public int receive(InputStream is) throws IOException {
		int count = StreamUtil.readShort(is);
		ArrayList<TaskItem> list = new ArrayList<TaskItem>();
		for (int i = 0; i < count; i++) {
			list.add(new TaskItem(is));
		}
		tasks = list;
		return 0;
	}
}
