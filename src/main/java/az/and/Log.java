package az.and;

/**
 * Static logging front end to android.util.Log with a default tag: t logs at info level with a
 * stack trace where one is given, d at debug level and e at error level.
 */
public class Log {
	/**
	 * Public and mutable: a new value applies to every later call that uses the default tag.
	 */
	public static String TAG = "az";

	public static void t(String msg) {
		t(TAG, msg);
	}

	public static void t(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void t(String msg, Throwable tr) {
		t(TAG, msg, tr);
	}

	public static void t(String tag, String msg, Throwable tr) {
		android.util.Log.i(tag, String.valueOf(msg), tr);
	}

	public static void t(Throwable tr) {
		// tr must not be null. A null getMessage() is logged as "null".
		t(TAG, tr.getMessage(), tr);
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(Throwable tr) {
		// tr must not be null; its message may be.
		e(tr.getMessage(), tr);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable tr) {
		android.util.Log.e(TAG, String.valueOf(msg), tr);
	}
}
