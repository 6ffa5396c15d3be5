package azar.app.sremocon.func;

import azar.app.sremocon.StreamUtil;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Mouse commands: 'M' moves by a signed distance, 'A' moves to a point, 'D' presses, 'U'
 * releases and 'C' clicks the left button.
 */
public class MouseFunc extends ResultFunction {
	public int x, y;

	public MouseFunc() {
		this('C');
	}

	public MouseFunc(char option) {
		super('M', option);
	}

	/**
	 * A relative move. Every setter changes this same object, so the last call before sending
	 * wins.
	 */
	public MouseFunc move(int dx, int dy) {
		option = 'M';
		x = dx;
		y = dy;
		return this;
	}

	public MouseFunc moveTo(int x, int y) {
		option = 'A';
		this.x = x;
		this.y = y;
		return this;
	}

	public MouseFunc down() {
		option = 'D';
		return this;
	}

	public MouseFunc up() {
		option = 'U';
		return this;
	}

	public MouseFunc click() {
		option = 'C';
		return this;
	}

	@Override
	void writePayload(OutputStream os) throws IOException {
		// Only the two move options carry coordinates. 'D', 'U' and 'C' send just the header. Each
		// coordinate goes out as a short.
		if (option == 'M' || option == 'A') {
			StreamUtil.writeShort(os, x);
			StreamUtil.writeShort(os, y);
		}
	}
}
