/*
 * A Message that turns resource ids into text at construction time and stores that text, so
 * getTextId returns 0 and getMessage returns the stored string. run reports the message through
 * AbstractActivity.processError, as Message does.
 */
package azar.app.sremocon;

import azar.app.sremocon.activity.AbstractActivity;

public class MessageRunnable extends Message implements Runnable {

	private static final long serialVersionUID = 4179122084410053441L;

	public MessageRunnable(String message) {
        super(message);
	}

	public MessageRunnable(int resId) {
		// Resolved now, so a missing app context leaves "?" as the message for good.
		super(Message.resToMessage(resId));
	}

    public MessageRunnable(int resId, Throwable cause) {
        super(Message.resToMessage(resId), cause);
    }

    public MessageRunnable(String tag, String message, Throwable cause) {
		super(message, cause);
		this.tag = tag;
	}

    public MessageRunnable(String message, String info) {
        super(message);
        this.info = info;
    }

    public MessageRunnable(String message, int code) {
        super(message);
        this.code = code;
    }

    public MessageRunnable(String message, Throwable cause) {
        super(message, cause);
    }

    public MessageRunnable(String message, Throwable cause, String info) {
        super(message, cause);
        this.info = info;
    }

    public MessageRunnable(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    @Override
    public void run() {
    	AbstractActivity.processError(AbstractActivity.getAppContext(), this);
    }

}
