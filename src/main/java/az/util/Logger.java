/*
 * Routes all logging through one static PrintStream: until setLogFile installs a FileLogger,
 * output goes to System.out and stack traces to System.err, and afterwards both go to the file.
 * Each setLogFile call replaces the shared logger field. The log methods synchronize on the Logger
 * class, so one log call's text line and its stack trace are not interleaved with another log
 * call's output.
 */
package az.util;

public class Logger {
    public static FileLogger logger;
    public static String logRoot = "";
    
    public static void setLogFile( String path ) throws Exception {
        logger = new FileLogger(path);
    }
    
    public static void setLogFile( String path,String fileName ) throws Exception {
        logger = new FileLogger(path,fileName);
    }
    
    public static void println( String msg ){
        if( logger == null ){
            System.out.println( msg );
        }else{
            logger.println( msg );
        }
    }

    public static void print( String msg ){
        if( logger == null ){
            System.out.print( msg );
        }else{
            logger.print( msg );
        }
    }

    public static void printStackTrace( Throwable r ){
        if( logger == null ){
            r.printStackTrace();
        }else{
            r.printStackTrace( logger );
        }
        // Ends the trace with a blank line, sent through println so it reaches the same target as
        // the trace.
        Logger.println("");
    }

    public static void printStackTrace( String tag, Throwable r ){
        // The tag is printed with no line break, so the trace's first line follows it directly.
        Logger.print(tag);
        if( logger == null ){
            r.printStackTrace();
        }else{
            r.printStackTrace( logger );
        }
        Logger.println("");
    }
    
	public static synchronized void log( String tag, String msg ){
        Logger.println(tag + "\t" + msg);
	}
	
	public static synchronized void log( String msg ){
	    Logger.println("LOG\t" + msg);
	}
	
	/**
	 * The tag appears twice: once before the message, and again at the start of the stack trace's
	 * first line.
	 */
	public static synchronized void log( String tag, String msg, Throwable r ){
	    Logger.log(tag, msg);
        Logger.printStackTrace(tag,r);
	}
	
    public static synchronized void log( String msg, Throwable r ){
        Logger.log(msg);
        Logger.printStackTrace(r);
    }
	
}
