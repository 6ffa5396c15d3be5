/*
 * A text view that acts as one remote-control button, built from a ButtonInfo that gives its text,
 * size, position, background, optional icon, colour, confirmation prompt and function. The
 * constructor runs init once to lay out and style the button, and onDraw paints the icon under the
 * text. A click goes to onClick, which sends the button's function through the Agency singleton,
 * first asking Yes/No when a confirmation message is set. A SwipeHandler set by the parent sees
 * each touch first, so a swipe can cancel the press.
 */
package azar.app.sremocon.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import az.and.view.SwipeHandler;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Message;
import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.drawable.DrawableFactory;
import azar.app.sremocon.viewinfo.ButtonInfo;

public class RemoconButton extends TextView implements IViewChild,View.OnClickListener {
	
	ButtonInfo btnInfo;
	Drawable backgroundDrawable;
	Bitmap icon;
	/**
	 * Null until the parent sets one; while it is null, touches go straight to TextView handling.
	 */
	SwipeHandler swipeChecker = null;
	/**
	 * May be null, in which case onClick uses the Agency overload that takes no handler.
	 */
	ConnectionHandler connectionHandler;
		
	public RemoconButton(Context context,ButtonInfo btnInfo, ConnectionHandler connectionHandler) {
		super(context);
		this.btnInfo = btnInfo;
		this.connectionHandler = connectionHandler;		
		init(context);
	}
	
	/**
	 * When the swipe handler returns false, the press is cleared and the event is reported as
	 * unhandled without reaching TextView, so a swipe does not end in a click.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if(swipeChecker != null ) {
			if(! swipeChecker.onTouch(this, event)) {
				setSelected(false);
				result = false;
			}
		}
		if(result)
			result = super.onTouchEvent(event);
		return result;
	}
	
	public void setSwipeChecker(SwipeHandler checker) {
		swipeChecker = checker;
	}
	
	public RemoconButton(Context context,ButtonInfo btnInfo) {
		this(context,btnInfo,null);
	}
	
	public void init(Context context) {
		this.setGravity(Gravity.CENTER);
		this.setOnClickListener(this);
		setText(btnInfo.text);
		// Size and top-left position come straight from the ButtonInfo, and the margins place the
		// button inside a RelativeLayout parent; for example, left 40 and top 120 put its corner
		// 40 across and 120 down.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(btnInfo.width,btnInfo.height);
		setMinimumHeight(btnInfo.height);
		setMinimumWidth(btnInfo.width);
		layout.setMargins(btnInfo.left, btnInfo.top, 0, 0);
		setLayoutParams(layout);
		setShape(btnInfo.shape);
		backgroundDrawable = btnInfo.getDrawable();
		
		// With a bitmap icon, the text shrinks to size 10 and moves to the bottom edge, below the
		// centred icon. If the icon does not parse to a bitmap, the text keeps the layout set
		// above.
		if(btnInfo.icon != null) {
			icon = DrawableFactory.parseBitmap(context, btnInfo.icon);
			if(icon != null) {
				setTextSize(10);
				setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
				setPadding(8, 8, 8, 8);
			}
		}
		
		setBackgroundDrawable(backgroundDrawable);
		setTextColor(ViewProperties.buttonTextColors);
		// Zero counts as no colour, so the state colours from ViewProperties stay; any other value
		// replaces them with one fixed colour.
		if(btnInfo.color != 0)
			setColor(btnInfo.color);
	}
	
	
	void setStyle(int style) {}
	
	void setShape(int shape) {
		
	}
		
	public void setColor(int color){
		setTextColor(color);
	}
	
	/**
	 * The icon is drawn before super.onDraw so the text lands on top of it, centred at its own
	 * size; for example, a 40x40 icon on a 100x60 button fills (30,10)-(70,50).
	 */
	protected void onDraw(Canvas canvas) {
		if(icon != null) {
			int w = getWidth();
			int h= getHeight();
			int iw = icon.getWidth();
			int ih = icon.getHeight();
			Rect iconrect = new Rect(0,0,iw,ih);
			RectF source = new RectF(w/2.0f - iw/2.0f, h/2.0f - ih/2.0f, w/2.0f + iw/2.0f, h/2.0f + ih/2.0f);
			canvas.drawBitmap(icon,iconrect, source, null);
		}
		super.onDraw(canvas);
	}
	
	/**
	 * Reuses the current layout params when present so their margins are kept; only a view with
	 * none gets plain params.
	 */
	public void setSize(int width,int height) {
		ViewGroup.LayoutParams layout = getLayoutParams();
		if(layout == null)
			layout = new ViewGroup.LayoutParams(width,height);
		else {
			layout.width = width;
			layout.height = height;
		}
		setLayoutParams(layout);
	}
	
	@Override
	protected void onLayout(boolean changed,int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	public void destroy() {
		
	}
	/**
	 * Both paths send the same way: with the handler when one was given, otherwise through the
	 * plain overload. A Message thrown by the send is shown through AbstractActivity.processError
	 * instead of being passed up.
	 */
	public void onClick(View v) {
		if(btnInfo.confirm != null) {
			new AlertDialog.Builder(getContext())
				.setMessage(btnInfo.confirm)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							if(btnInfo.func != null) {
								if(connectionHandler != null)
									Agency.getInstance().writeFunc(btnInfo.func,connectionHandler);
								else
									Agency.getInstance().writeFunc(btnInfo.func);
							}
						} catch(Message e) {
							AbstractActivity.processError(RemoconButton.this.getContext(), e);
						}
						// The dialog is dismissed after the send, whether the send succeeded or
						// raised an error.
						dialog.dismiss();
					}
				})
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
		} else {
			try {
				if(btnInfo.func != null) {
					if(connectionHandler != null) {
						Agency.getInstance().writeFunc(btnInfo.func,connectionHandler);
					} else {
						Agency.getInstance().writeFunc(btnInfo.func);
					}
				}
			} catch(Message e) {
				AbstractActivity.processError(getContext(), e);
			}
		}
    }
}
