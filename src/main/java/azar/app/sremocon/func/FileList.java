package azar.app.sremocon.func;

import azar.app.sremocon.StreamUtil;
import azar.app.sremocon.item.HostFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lists a folder ('L', with its path) or the drives ('D') of the host; the answer is a count and
 * that many entries.
 */
public class FileList extends Function {
	public ArrayList<HostFile> files;
	public String path;

	public FileList() {
		// Lists drives until listFile is called.
		super('F', 'D');
	}

	public FileList listFile(String path) {
		option = 'L';
		this.path = path;
		return this;
	}

	public FileList listDrv() {
		option = 'D';
		return this;
	}

	@Override
	public int send(OutputStream os, InputStream is) throws IOException {
		writeFunction(os);
		// Only a folder listing carries a path; a drive listing is just the two command bytes.
		if (option == 'L') writeString(os, path);
		os.flush();
		return receive(is);
	}

	@Override
	public int receive(InputStream is) throws IOException {
		int count = StreamUtil.readShort(is);
		// A negative count marks a failure: files becomes null and -1 is returned. A count of 0
		// gives an empty list.
		if (count < 0) {
			files = null;
			return -1;
		}
		ArrayList<HostFile> list = new ArrayList<HostFile>();
		for (int i = 0; i < count; i++) {
			HostFile file = new HostFile(HostFile.TYPE_FILE, null, null);
			file.receive(is);
			// A drive's path is its own name; other entries lie in the listed folder.
			file.path = option == 'D' ? file.name : path;
			list.add(file);
		}
		// Assigned only after every entry is read, so a read failure leaves the previous list in
		// place.
		files = list;
		return 0;
	}
}
