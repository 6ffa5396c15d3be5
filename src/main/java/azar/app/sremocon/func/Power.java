package azar.app.sremocon.func;

import java.io.OutputStream;

/**
 * Power commands: 'L' logs off, 'S' suspends, 'H' hibernates and 'O' turns the host off.
 */
public class Power extends ResultFunction {

	/**
	 * A bare Power sends 'O', turning the host off. Each setter returns this for chaining.
	 */
	public Power() {
		super('P', 'O');
	}

	public Function logOff() {
		option = 'L';
		return this;
	}

	public Function suspend() {
		option = 'S';
		return this;
	}

	public Function hibernates() {
		option = 'H';
		return this;
	}

	public Function powerOff() {
		option = 'O';
		return this;
	}

	@Override
	void writePayload(OutputStream os) {
	}
}
