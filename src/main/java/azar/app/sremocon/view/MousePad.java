/*
 * Turns touches on a plain view into remote mouse events sent through Agency. Drags send relative
 * moves scaled by the cursor speed, and a tap sends a click. A long press sends a button-down that
 * is released with a button-up when the finger lifts, so the pointer can drag with the button
 * held. onTouchEvent tracks the last position and whether the finger strayed past a small gap, and
 * onClick and onLongClick read that flag so a drag is not also reported as a press.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Configuration;
import azar.app.sremocon.Message;
import azar.app.sremocon.func.MouseFunc;
import azar.app.sremocon.viewinfo.AbsViewInfo;
import azar.app.sremocon.viewinfo.MousePadInfo;

public class MousePad extends View implements View.OnClickListener,
		View.OnLongClickListener, IRemoconView {
	/**
	 * Set after a long press has sent a button-down, so the matching button-up is sent on release.
	 */
	boolean isLongClick;
	/**
	 * True once the finger has moved more than MOUSE_DRAG_GAP pixels from the down point in the
	 * current gesture, and then it blocks the click and the long press.
	 */
	boolean mouseMoveFlag;

	static final int MOUSE_DRAG_GAP = 5;

	/**
	 * One instance is reused, and each move event calls move with the new deltas.
	 */
	MouseFunc mouseMove = new MouseFunc('M');
	MouseFunc mouseUp = new MouseFunc().up();
	MouseFunc mouseDown = new MouseFunc().down();
	MouseFunc mouseClick = new MouseFunc().click();

	MousePadInfo mousePadInfo;
	ConnectionHandler connectionHandler;

	public MousePad(Context context, MousePadInfo mousePadInfo, ConnectionHandler connectionHandler) {
		super(context);
		this.setOnLongClickListener(this);
		this.setOnClickListener(this);

		this.mousePadInfo = mousePadInfo;
		this.setBackgroundColor(mousePadInfo.color);
		this.setBackgroundDrawable( mousePadInfo.getDrawable() );
        this.connectionHandler = connectionHandler;
	}

	/**
	 * Last finger position, and each move sends the offset from it.
	 */
	float posX = 0f;
	float posY = 0f;

	float downX = 0f;
	float downY = 0f;

	float scaleX = 1f;
	float scaleY = 1f;

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			posX = e.getX();
			posY = e.getY();
			isLongClick = false;
			mouseMoveFlag = false;

			downX = posX;
			downY = posY;

			try {
                // Returning false on a down event drops the rest of the gesture, so no move, click
                // or long press follows while checkConnection reports no connection.
                if( !Agency.getInstance().checkConnection( null, connectionHandler)) return false;
			} catch (Message e1) {
				e1.printStackTrace();
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			try {
                // Example: a 10-pixel move to the right with cursorSpeed 1.5 sends a delta of 15,
                // and the cast truncates toward zero.
                MouseFunc mf = mouseMove.move(
						(int) ((e.getX() - posX) * Configuration.cursorSpeed), 
						(int) ((e.getY() - posY) * Configuration.cursorSpeed));
                Agency.getInstance().writeFunc(mf);
			} catch (Message e1) {
				e1.printStackTrace();
			}
			posX = e.getX();
			posY = e.getY();
			// The gap is measured from the down point, not from the last position, so slow
			// drifting still counts once its total passes 5 pixels on either axis.
			if (posX > downX + MOUSE_DRAG_GAP || posX < downX - MOUSE_DRAG_GAP
					|| posY > downY + MOUSE_DRAG_GAP || posY < downY - MOUSE_DRAG_GAP) {
				mouseMoveFlag = true;
			}

		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			try {
				// Cancel is handled like release, so a held button is never left down when the
				// gesture is taken away.
				if (isLongClick) {
                    if( connectionHandler != null ) {
                        Agency.getInstance().writeFunc(mouseUp, connectionHandler);
                    } else {
                        Agency.getInstance().writeFunc(mouseUp);
                    }
				}
			} catch (Message e1) {
				e1.printStackTrace();
			}
			isLongClick = false;
		}
		// Passing the event on lets the base View detect the click and long press that call the
		// handlers below.
		return super.onTouchEvent(e);
	}

	public boolean onLongClick(View v) {
		// Returning false after a drag leaves the long press unconsumed and sends no button-down.
		if (mouseMoveFlag)
			return false;

		try {
            // When a connection handler was given it is passed with the function, and otherwise
            // the single-argument write is used.
            if( connectionHandler != null ) {
            Agency.getInstance().writeFunc(mouseDown, connectionHandler);
            } else {
            Agency.getInstance().writeFunc(mouseDown);
            }
			isLongClick = true;
		} catch (Message e1) {
			e1.printStackTrace();
		}
		return true;
	}

	public void onClick(View v) {
		if (mouseMoveFlag)
			return;

		try {
            if( connectionHandler != null ) {
                Agency.getInstance().writeFunc(mouseClick, connectionHandler);
            } else {
                Agency.getInstance().writeFunc(mouseClick);
            }
		} catch (Message e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void setScale(float x, float y) {
		scaleX = x;
		scaleY = y;
	}

	@Override
	public void start() {

	}

	@Override
	public void stop() {
	}

	@Override
	public void destroy() {

	}

	@Override
	public AbsViewInfo getViewInfo() {
		return mousePadInfo;
	}

}
