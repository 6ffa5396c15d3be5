package azar.app.sremocon.func;

import azar.app.sremocon.StreamUtil;
import azar.app.sremocon.view.KeyboardController;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A Windows virtual-key press with the modifier flags held down around it.
 */
public class KeyPress extends ResultFunction {
	/**
	 * Single bits, so several modifiers can be ORed together into flags.
	 */
	public static final int FLAG_SHIFT = 1;
	public static final int FLAG_CTRL = 2;
	public static final int FLAG_ALT = 4;
	public static final int FLAG_WIN = 8;
	public static final int FLAG_FUNC = 16;

	public int key;
	public int flags;

	public KeyPress(int key) {
		super('K', 'P');
		this.key = key;
	}

	/**
	 * The same key with the controller's modifier flags.
	 */
	public Function press(KeyboardController ctl) {
		// A new object, so the shared key's own flags stay untouched.
		KeyPress kp = new KeyPress(key);
		kp.flags = (ctl.flagShift ? FLAG_SHIFT : 0) | (ctl.flagCtrl ? FLAG_CTRL : 0)
				| (ctl.flagAlt ? FLAG_ALT : 0) | (ctl.flagWin ? FLAG_WIN : 0)
				| (ctl.flagFunc ? FLAG_FUNC : 0);
		return kp;
	}

	@Override
	void writePayload(OutputStream os) throws IOException {
		// One byte of flags, then the key as a short. The flags reach at most 31, so they fit the
		// byte write.
		os.write(flags);
		StreamUtil.writeShort(os, key);
	}
}
