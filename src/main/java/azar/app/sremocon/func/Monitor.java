package azar.app.sremocon.func;

import java.io.OutputStream;

/**
 * Turns the host's monitor off ('V' 'O').
 */
public class Monitor extends ResultFunction {

	public Monitor() {
		super('V', 'O');
	}

	/**
	 * The constructor already sets 'O'. No payload follows.
	 */
	public Function screenOff() {
		option = 'O';
		return this;
	}

	@Override
	void writePayload(OutputStream os) {
	}
}
