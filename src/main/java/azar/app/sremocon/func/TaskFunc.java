/*
 * Builds window commands of type 'T' whose payload is a four-byte window handle. switchTo only
 * sets the option and the handle and returns the command for the caller to send. minimize, restore
 * and maximize set the same two fields through sendFor and pass the command at once to the Agency
 * singleton's writeFunc, which may throw Message.
 */
package azar.app.sremocon.func;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Message;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Window commands for a window handle: 'S' switches to it, 'N' minimizes, 'R' restores and 'X'
 * maximizes it.
 */
public class TaskFunc extends ResultFunction {
	byte[] hWnd = new byte[4];

	public TaskFunc() {
		this('S');
	}

	public TaskFunc(char option) {
		super('T', option);
	}

	public Function switchTo(byte[] hWnd) {
		option = 'S';
		this.hWnd = hWnd;
		return this;
	}

	public void minimize(byte[] hWnd) throws Message {
		sendFor('N', hWnd);
	}

	public void restore(byte[] hWnd) throws Message {
		sendFor('R', hWnd);
	}

	public void maximize(byte[] hWnd) throws Message {
		sendFor('X', hWnd);
	}

	private void sendFor(char option, byte[] hWnd) throws Message {
		this.option = option;
		this.hWnd = hWnd;
		Agency.getInstance().writeFunc(this);
	}

	@Override
	void writePayload(OutputStream os) throws IOException {
		os.write(hWnd, 0, 4);
	}
}
