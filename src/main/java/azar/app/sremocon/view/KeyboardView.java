/*
 * Lays out remote-control buttons as a keyboard and routes their clicks. A key-press button goes
 * through the KeyboardController, which can treat it as a flag key. Otherwise the key, combined
 * with the controller's state, is written through Agency and the flags are cleared. Any other
 * button handles its own click through its info object.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.view.View;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Message;
import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.func.KeyPress;
import azar.app.sremocon.viewinfo.AbsViewInfo;
import azar.app.sremocon.viewinfo.ViewInfo;

import java.util.ArrayList;

public class KeyboardView extends RemoconView implements View.OnClickListener {
    KeyboardController keyboardCtl = new KeyboardController();
	public KeyboardView(Context context, ViewInfo viewInfo ) {
		super(context, viewInfo);
	}
    public void addButton(RemoconButton button, AbsViewInfo viewInfo) {
    	// The list is created on the first added button.
    	if( buttons == null ) {
        	buttons = new ArrayList<RemoconButton>();
    	}
    	setChildViewParams( button, viewInfo);
    	buttons.add(button);
    	button.setOnClickListener(this);
        addView((View) button);
    }
	public void onClick(View v) {
		RemoconButton rbtn = (RemoconButton)v;
        if( rbtn.btnInfo.func instanceof KeyPress) {
            KeyPress kpFunc = (KeyPress)rbtn.btnInfo.func;
            // When checkFlagKey returns true nothing is written here, and the key stays with the
            // controller for a later press.
            if( keyboardCtl.checkFlagKey(rbtn, kpFunc) == false ) {
                try {
					Agency.getInstance().writeFunc(kpFunc.press( keyboardCtl ));
                    keyboardCtl.clearFlags(false); // 모든 플래그를 취소해준다. 플래그는 연속된 키의 push 에서만 유효하다.
				} catch (Message e) {
                    // A failed write is reported through processError instead of leaving the click
                    // handler as an exception.
                    AbstractActivity.processError(getContext(), e);
				}
            }
        } else {
            rbtn.btnInfo.onClick(v);
        }
	}
	
}
