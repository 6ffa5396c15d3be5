/*
 * Tracks the modifier keys of the on-screen keyboard: the button last used for each key and
 * whether that key is active. checkFlagKey toggles the button and its flag when the pressed key is
 * one of five modifier codes, and clearFlags unselects the remembered buttons and resets the
 * flags, touching Func only when asked.
 */
package azar.app.sremocon.view;

import azar.app.sremocon.func.KeyPress;

public class KeyboardController {
	/**
	 * Buttons remembered so clearFlags can unselect them; each stays null until its key is first
	 * pressed.
	 */
	public RemoconButton btnShift;
	public RemoconButton btnCtrl;
	public RemoconButton btnAlt;
	public RemoconButton btnWin;
	public RemoconButton btnFunc;
	public RemoconButton btnCapsLock;
	public RemoconButton btnNumLock;

	/**
	 * True while the matching modifier is active.
	 */
	public boolean flagShift;
	public boolean flagCtrl;
	public boolean flagAlt;
	public boolean flagWin;
	public boolean flagFunc;

	public KeyboardController() {
		flagShift = false;
		flagCtrl = false;
		flagAlt = false;
		flagWin = false;
		flagFunc = false;
	}

	// Toggles a modifier key button; returns false if the key is not a modifier
	public boolean checkFlagKey(RemoconButton button, KeyPress keyPress) {
		// Each flag is set to the opposite of the button's current selected state before the
		// button is toggled, so the two agree: a button that was not selected becomes selected
		// with its flag true.
		if (keyPress.key == 18) {
			btnAlt = button;
			flagAlt = !button.isSelected();
		} else if (keyPress.key == 17) {
			btnCtrl = button;
			flagCtrl = !button.isSelected();
		} else if (keyPress.key == 160) {
			btnShift = button;
			flagShift = !button.isSelected();
		} else if (keyPress.key == 91) {
			btnWin = button;
			flagWin = !button.isSelected();
		} else if (keyPress.key == 1) {
			btnFunc = button;
			flagFunc = !button.isSelected();
		} else return false;
		
		button.setSelected(!button.isSelected());
		button.postInvalidate();
		
		return true;
	}

	/**
	 * With isConditional false the Func button and flag are kept as they are; the other four
	 * modifiers are always cleared.
	 */
	public void clearFlags(boolean isConditional) {
		if (btnAlt != null) btnAlt.setSelected(false);
		if (btnCtrl != null) btnCtrl.setSelected(false);
		if (btnShift != null) btnShift.setSelected(false);
		if (btnWin != null) btnWin.setSelected(false);
		if (isConditional && (btnFunc != null)) btnFunc.setSelected(false);

		flagShift = false;
		flagCtrl = false;
		flagAlt = false;
		flagWin = false;
		if (isConditional) flagFunc = false;
	}
}
