/*
 * An app message built on az.Message that carries either a string resource id or literal text,
 * plus optional code, info and tag. getMessage resolves a non-zero id through the application
 * context each time it is called. run passes the message to AbstractActivity.processError, so an
 * instance can be queued as a Runnable.
 */
package azar.app.sremocon;

import android.content.Context;

import azar.app.sremocon.activity.AbstractActivity;

public class Message extends az.Message implements Runnable {

	private static final long serialVersionUID = -1500335625042193804L;

	private int msgId = 0;

	public Message(int message) {
        this.msgId = message;
	}

	public Message(int message, Throwable cause) {
		super(null, cause);
        this.msgId = message;
	}

    public Message(String message) {
        super(message);
    }

    public Message(String message, int code) {
        super(message);
        this.code = code;
    }

    public Message(String message, String info) {
        super(message);
        this.info = info;
    }

	public Message(String tag, String message, Throwable cause) {
		super(message, cause);
		this.tag = tag;
	}

    public Message(String message, Throwable cause) {
        super(message, cause);
    }

    public Message(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    public Message(String message, Throwable cause, String info) {
        super(message, cause);
        this.info = info;
    }

	@Override
	public String getMessage() {
        // msgId 0 marks the text-based constructors; any other id is looked up on every call.
        if (msgId != 0)
            return resToMessage(msgId);
        else
            return super.getMessage();
	}

	public int getTextId() {
		return msgId;
	}

	public static String resToMessage(int resId) {
		Context ctx = AbstractActivity.getAppContext();
		// Returns "?" when there is no app context or the id is not positive.
		if (ctx != null && resId > 0) {
            return ctx.getResources().getString(resId);
        }
		else
			return "?";
	}

	public static String resToMessage(String resName) {
		Context ctx = AbstractActivity.getAppContext();
		if (ctx == null)
			return "?";
		else {
            // Looks the name up as a "string" resource in the application's own package.
            int resId = ctx.getResources().getIdentifier(resName, "string", ctx.getApplicationContext().getPackageName());
            return ctx.getResources().getString(resId);
        }
	}

    @Override
    public void run() {
    	AbstractActivity.processError(AbstractActivity.getAppContext(), this);
    }

}
