/*
 * Opens a log file under a directory and exposes it as a PrintStream, so callers print to the file
 * as they would to the console. Every constructor funnels into the three-argument one, which hands
 * the stream built by createLogStream to the PrintStream parent. The shorter constructors always
 * append, and the one-argument form names the file log.log.
 */
package az.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

class FileLogger extends PrintStream {
	final static String defaultLogFileName = "log.log";

	boolean append = true;

	FileLogger(String path, String fileName, boolean append) throws IOException {
		// createLogStream is static because the stream must exist before super runs; if opening
		// fails, construction ends with that exception.
		super(createLogStream(path, fileName, append));
		this.append = append;

	}

	FileLogger(String path) throws IOException {
		this(path, defaultLogFileName, true);
	}

	FileLogger(String path, String fileName) throws IOException {
		this(path, fileName, true);
	}

	public static OutputStream createLogStream(String path, String fileName, boolean append)throws IOException {
		File logFile = new File(path, fileName);
		try {
			return new FileOutputStream(logFile, append);
		} catch (FileNotFoundException e) {
			// The absolute path is written to standard output before the exception is rethrown.
			System.out.println("# Log file " + logFile.getAbsolutePath()
					+ " creation failed : ");
			e.printStackTrace();
			throw e;
		}
	}
}
