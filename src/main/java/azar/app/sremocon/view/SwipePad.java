/*
 * Turns touches on a pad into key presses sent to the host: swipes send arrow keys, a tap sends
 * SPACE and a long press sends ENTER. onTouchEvent records the down point and marks a drag once
 * the finger leaves a 5 px box. It passes each event to the SwipeHandler and then to View's
 * default handling, which raises onClick or onLongClick. The drag flag stops tap and long-press
 * keys after movement. Keys go through Agency, with the ConnectionHandler when one was given.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import az.and.view.SwipeHandler;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Message;
import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.func.KeyFunc;
import azar.app.sremocon.func.MouseFunc;
import azar.app.sremocon.viewinfo.AbsViewInfo;
import azar.app.sremocon.viewinfo.SwipePadInfo;

public class SwipePad extends View implements View.OnClickListener,
        View.OnLongClickListener, IRemoconView,
        SwipeHandler.OnSwipeListener
{
    MouseFunc mouseFunc = new MouseFunc();
    static final int MOUSE_DRAG_GAP = 5;
    SwipeHandler swipeHandler = new SwipeHandler(50);
    float posX = 0.0f;
    float posY = 0.0f;
    float downX = 0.0f;
    float downY = 0.0f;
    float scaleX = 1.0f, scaleY = 1.0f;
    KeyFunc left = new KeyFunc("LEFT");
    KeyFunc right = new KeyFunc("RIGHT");
    KeyFunc up = new KeyFunc("UP");
    KeyFunc down = new KeyFunc("DOWN");
    KeyFunc enter = new KeyFunc("ENTER");
    KeyFunc space = new KeyFunc("SPACE");

    /**
     * mouseMoveFlag is reset on every down and set once a move leaves the drag box.
     */
    boolean isLongClick, mouseMoveFlag;
    boolean swipeFlag = false;
    SwipePadInfo swipePadInfo;
    ConnectionHandler connectionHandler;

    public SwipePad(Context context, SwipePadInfo swipePadInfo,
            ConnectionHandler connectionHandler)
    {
        super(context);
        // The pad listens to itself for clicks, long clicks and swipes.
        setOnLongClickListener(this);
        setOnClickListener(this);
        this.swipePadInfo = swipePadInfo;
        setBackgroundColor(swipePadInfo.color);
        setBackgroundDrawable(swipePadInfo.getDrawable());
        swipeHandler.setSwipeListener(this);
        this.connectionHandler = connectionHandler;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // A drag that went past MOUSE_DRAG_GAP must not also send ENTER.
        if (mouseMoveFlag)
        {
            return false;
        }

        try
        {
            if (connectionHandler != null)
                Agency.getInstance().writeFunc(enter, connectionHandler);
            else Agency.getInstance().writeFunc(enter);
        }
        catch (Message e)
        {
            AbstractActivity.processError(getContext(), e);
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // A drag past MOUSE_DRAG_GAP does not also send SPACE.
        if (mouseMoveFlag)
        {
            return;
        }

        try
        {
            if (connectionHandler != null)
                Agency.getInstance().writeFunc(space, connectionHandler);
            else Agency.getInstance().writeFunc(space);
        }
        catch (Message e)
        {
            AbstractActivity.processError(getContext(), e);
        }
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            posX = event.getX();
            posY = event.getY();
            swipeFlag = false;
            mouseMoveFlag = false;
            downX = event.getX();
            downY = event.getY();
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            posX = event.getX();
            posY = event.getY();
            // A down at (100,100) and a move to (106,100) passes 105 and counts as a drag.
            if (posX > downX + MOUSE_DRAG_GAP ||
                    posX < downX - MOUSE_DRAG_GAP ||
                    posY > downY + MOUSE_DRAG_GAP ||
                    posY < downY - MOUSE_DRAG_GAP)
            {
                mouseMoveFlag = true;
            }
        }

        // The swipe handler sees every event, including the down, before default handling.
        if (swipeHandler != null)
            swipeHandler.onTouch(this, event);

        // Default handling does the click and long-click timing that calls the listeners above.
        return super.onTouchEvent(event);
    }

    public void setScale(float scaleX, float scaleY)
    {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void start()
    {
    }

    public void stop()
    {
    }

    public void destroy()
    {
    }

    public AbsViewInfo getViewInfo()
    {
        return swipePadInfo;
    }

    @Override
    public void onSwipe(int dir)
    {
        try
        {
            KeyFunc func = null;

            // Any other direction sends nothing.
            if (dir == SwipeHandler.SWIPE_LEFT)
                func = left;
            else if (dir == SwipeHandler.SWIPE_RIGHT)
                func = right;
            else if (dir == SwipeHandler.SWIPE_UP)
                func = up;
            else if (dir == SwipeHandler.SWIPE_DOWN)
                func = down;

            // Set for any swipe callback and cleared on the next down.
            swipeFlag = true;

            if (func != null)
                if (connectionHandler != null)
                    Agency.getInstance().writeFunc(func, connectionHandler);
                else Agency.getInstance().writeFunc(func);
        }
        catch (Message e)
        {
            AbstractActivity.processError(getContext(), e);
        }
    }
}
