package az;

/**
 * A checked error or notice with an optional code, extra information and a tag.
 */
public class Message extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * code stays 0 and info and tag stay null unless set directly; no constructor here takes them.
	 */
	protected int code = 0;
	protected String info;
	protected String tag;

	public Message() {
		super();
	}

	public Message(String message) {
		super(message);
	}

	public Message(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
