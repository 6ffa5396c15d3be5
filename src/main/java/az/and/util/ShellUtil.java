package az.and.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShellUtil {
	/**
	 * Runs the command, then returns stdout, or throws with stderr text on a non-zero exit.
	 */
	public static String execCmd(String cmd) throws Exception {
		return result(Runtime.getRuntime().exec(cmd), "exit\n");
	}
	
	/**
	 * Writes the input to the process, reads stdout and stderr while it runs, so that a full pipe
	 * never stops it, and waits for its exit.
	 */
	static String result(Process p, String input) throws Exception {
		StringBuffer output = new StringBuffer();
		StringBuffer error = new StringBuffer();
		Thread outReader = read(p.getInputStream(), output);
		Thread errorReader = read(p.getErrorStream(), error);
		
		OutputStream os = p.getOutputStream();
		try {
			os.write(input.getBytes());
			os.flush();
			os.close();
		} catch (IOException e) {
			// The process has already ended without reading its input.
		}
		
		int exitValue = p.waitFor();
		outReader.join();
		errorReader.join();
		if ( exitValue != 0 ) {
			throw new Exception(error.toString());
		}
		return output.toString();
	}
	
	static Thread read(final InputStream is, final StringBuffer text) {
		Thread reader = new Thread() {
			public void run() {
				byte[] buff = new byte[4096];
				int readLen = 0;
				try {
					while ( (readLen = is.read(buff)) >= 0 ) {
						text.append(new String(buff, 0, readLen));
					}
					is.close();
				} catch (IOException e) {
				}
			}
		};
		reader.start();
		return reader;
	}
	
	
	/**
	 * Returns at most maxLen bytes of stdout; the error stream is read and dropped, and the exit
	 * code is not checked.
	 */
	public static String execCmd(String cmd, int maxLen) throws Exception {
		String output = "";
		
		Process p = Runtime.getRuntime().exec(cmd);

		OutputStream os 			= p.getOutputStream();
		InputStream is 				= p.getInputStream();
		read(p.getErrorStream(), new StringBuffer());
	    
	    try {
		    os.write("exit\n".getBytes());
		    os.flush();
	    } catch (IOException e) {
	    	// The process has already ended without reading its input.
	    }
	    
        byte[] buff = new byte[4096];
        int readLen = 0;
        int totalLen = 0;
        
	    while ( (readLen = is.read(buff)) >= 0 ) {
	    	// A chunk that would reach maxLen is cut, e.g. totalLen 4090, maxLen 5000 and a
	    	// 4096-byte chunk keeps 910 bytes.
	    	if ( (totalLen + readLen) < maxLen ) {
	    		output += new String(buff, 0, readLen);
	    		totalLen += readLen;
	    	}
	    	else {
	    		readLen = maxLen - totalLen;
	    		if ( readLen > 0 ) {
		    		output += new String(buff, 0, readLen);
	    		}
	    		// The rest is not read, so the process is stopped rather than left on a full pipe.
	    		p.destroy();
	    		break;
	    	}
		}

	    p.waitFor();
	    
	    return output;
	}
	
	
	/**
	 * Sends the command to su followed by exit, so the command runs in that root shell.
	 */
	public static String execRootCmd(String cmd) throws Exception {
		return result(Runtime.getRuntime().exec("su"), cmd + "\nexit\n");
	}
	
	
	/**
	 * Only checks existence; the path is passed unquoted, so spaces split it.
	 */
	public static String execRootShellScript(String path) throws Exception {
		File f = new File(path);
		
		if ( !f.exists() ) {
			throw new Exception("Shell script \"" + path + "\" not exist.");
		}
		
		return execRootCmd("sh " + path);
	}
}
