package az.and.util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class ShellUtil {
	/**
	 * Runs the command, waits for exit, then returns stdout, or throws with stderr text on a
	 * non-zero exit.
	 */
	public static String execCmd(String cmd) throws Exception {
		String output = "";
		
		Process p = Runtime.getRuntime().exec(cmd);

		OutputStream os 			= p.getOutputStream();
		InputStream is 				= p.getInputStream();
	    InputStream error 			= p.getErrorStream();
	    
	    os.write("exit\n".getBytes());
	    os.flush();
	    os.close();
	    	    
	    // Output is read only after the process ends, so a process that fills its pipe buffer can
	    // block here.
	    p.waitFor();
	    	    
        byte[] buff = new byte[4096];
        int readLen = 0;
        
	    if ( p.exitValue() == 0 ) {
		    while ( (readLen = is.read(buff)) >= 0 ) {
				output += new String(buff, 0, readLen);
			}
	
		    is.close();
			error.close();
		}
	    else {
	    	while ( (readLen = error.read(buff)) >= 0 ) {
				output += new String(buff, 0, readLen);
			}

		    is.close();
			error.close();

			throw new Exception(output);
	    }
	 	
	    return output;
	}
	
	
	/**
	 * Returns at most maxLen bytes of stdout; the error stream is never read and the exit code is
	 * not checked.
	 */
	public static String execCmd(String cmd, int maxLen) throws Exception {
		String output = "";
		
		Process p = Runtime.getRuntime().exec(cmd);

		OutputStream os 			= p.getOutputStream();
		InputStream is 				= p.getInputStream();
	    
	    os.write("exit\n".getBytes());
	    os.flush();
	    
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
		String output = "";
		
		Process p = Runtime.getRuntime().exec("su");

		OutputStream os 			= p.getOutputStream();
		InputStream is 				= p.getInputStream();
	    InputStream error 			= p.getErrorStream();
	    
	    os.write((cmd + "\n").getBytes());
	    os.flush();
	    os.write("exit\n".getBytes());
	    os.flush();
	    os.close();
	    	    
	    p.waitFor();
	    	    
        byte[] buff = new byte[4096];
        int readLen = 0;
        
	    if ( p.exitValue() == 0 ) {
		    while ( (readLen = is.read(buff)) >= 0 ) {
				output += new String(buff, 0, readLen);
			}
	
		    is.close();
			error.close();
		}
	    else {
	    	while ( (readLen = error.read(buff)) >= 0 ) {
				output += new String(buff, 0, readLen);
			}

		    is.close();
			error.close();

			throw new Exception(output);
	    }
	 	
	    return output;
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
