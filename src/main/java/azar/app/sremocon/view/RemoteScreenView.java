/*
 * Shows a remote host's screen and lets touches either pan and zoom that image or drive the host's
 * mouse. start() runs a Player thread that connects through an Agency and reads the host display
 * size. It then keeps fetching the host region at screenX/screenY of size screenWidth x
 * screenHeight, shrunk by imageRatio, swaps it into screen, posts a redraw and recycles the old
 * frame. Touch handling on the UI thread changes those same viewport fields, so the next fetch
 * follows each pan or pinch. No frame is fetched until onLayout or surfaceChanged sets a nonzero
 * width and height.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import az.and.Log;
import az.and.util.ContextUtil;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Configuration;
import azar.app.sremocon.HostManager;
import azar.app.sremocon.Message;
import azar.app.sremocon.MessageRunnable;
import azar.app.sremocon.Util;
import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.func.MouseFunc;
import azar.app.sremocon.viewinfo.AbsViewInfo;
import azar.app.sremocon.viewinfo.RemoteScreenViewInfo;

/**
 * 디스플레이 스크린 View. 서버측의 화면(Display)을 읽어와 그 image를 보여주고,
 * 또는 마우스 동작 등을 제어할 수 있는 View<br>
 * based on Thread
 *
 */
public class RemoteScreenView extends View implements IRemoconView, SurfaceHolder.Callback
{
    /**
     * Consecutive failed iterations the Player tolerates by reconnecting; retryCount goes back to
     * 0 after every iteration that finishes without throwing.
     */
    static final int MAX_RETRY_CNT = 3;

    SurfaceHolder holder;
    Handler handler = new Handler();
    Player player;
    long pTime;
    /**
     * Latest frame, written by the Player thread and read by draw(Canvas).
     */
    Bitmap screen;
    /**
     * View size in pixels, set by onLayout or surfaceChanged.
     */
    int width = 0;
    int height = 0;
    /**
     * Host screen size, read once per connection and used to clamp the viewport.
     */
    int displayWidth = 0;
    int displayHeight = 0;
    /**
     * Size of the host region requested, normally width and height times zoom.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    /**
     * Top-left of the requested region in host coordinates, kept at 0 or above.
     */
    int screenX = 0;
    int screenY = 0;
    /**
     * Host pixels per view pixel: screenWidth is width * zoom, so a larger zoom shows more of the
     * host, and pinching never takes it below 0.25.
     */
    double zoom = 1.0d;
    /**
     * Fraction of the view size asked for as bitmap size, reset each frame to 1 /
     * Configuration.density; with density 2 a 1080x1920 view gets a 540x960 bitmap that draw
     * scales up by 2.
     */
    double imageRatio = 0.5d;
    int quality = 60;
    /**
     * True sends touches to the host as mouse events; false uses them to pan and zoom the image.
     */
    public boolean controlMouse = false;
    boolean isRunning = false;
    boolean isConnected = false;
    Agency controller;
    MouseFunc mouseFunc = new MouseFunc();
    float scaleX = 1.0f, scaleY = 1.0f;
    int dragPointIndex = 0;
    /**
     * Frames counted in the current wall-clock second, logged and reset when the second changes.
     */
    int fpsCnt = 0;
    int retryCount = 0;
    RemoteScreenViewInfo info;

    public RemoteScreenView(Context context, RemoteScreenViewInfo info)
    {
        super(context);
        this.info = info;
        // Icons are loaded once here; onTouchEvent hit-tests against their sizes, and draw places
        // them 10 px from the corners.
        imgControlScreen = ContextUtil.getBitmapResource(context,
                "icon_controlscreen");
        imgControlMouse = ContextUtil.getBitmapResource(context,
                "icon_controlmouse");
        imgDisconnect = ContextUtil.getBitmapResource(context,
                "icon_disconnect");
    }

    public boolean isControlMouseMode()
    {
        return controlMouse;
    }

    public void setControlMouseMode(boolean controlMouse)
    {
        this.controlMouse = controlMouse;
        // postInvalidate works from any thread, so the mode icon redraws wherever this is called.
        this.postInvalidate();
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        boolean ret = false;

        // Icon taps are checked before mode dispatch, so tapping an icon never pans the image or
        // moves the remote mouse.
        if (Configuration.showController
                && x > 10 && x < 10 + imgControlScreen.getWidth()
                && y > 10 && y < 10 + imgControlScreen.getHeight())
        {
            setControlMouseMode(!controlMouse);
        }
        // disconnect icon is drawn at the bottom-right corner
        else if (!isConnected
                && x > getWidth() - imgDisconnect.getWidth() - 10 && x < getWidth() - 10
                && y > getHeight() - imgDisconnect.getHeight() - 10 && y < getHeight() - 10
                && !isRunning)
        {
            // Restarting only while disconnected and idle keeps a second Player from starting.
            start();
        }
        else if (controlMouse)
        {
            try
            {
                ret = processInputMode(event);
            }
            catch (Message e1)
            {
                // A failed send is reported and the event falls back to default View handling.
                AbstractActivity.processError(getContext(), e1);
                ret = super.onTouchEvent(event);
            }
        }
        else
            ret = processViewMode(event);

        return ret;
    }

    float touchX, touchY;
    double distance;

    public boolean processViewMode(MotionEvent event)
    {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Index of the pointer that went up or down, used by ACTION_POINTER_UP to find the finger
        // left on the screen.
        int pointIdx = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        boolean used = false;
        float x = event.getX();
        float y = event.getY();

        if (action == MotionEvent.ACTION_DOWN)
        {
            if (event.getPointerCount() == 1)
            {
                touchX = x;
                touchY = y;
                dragPointIndex = pointIdx;
            }
            used = true;
        }
        else if (action == MotionEvent.ACTION_MOVE)
        {
            if (event.getPointerCount() == 1)
            {
                // Moving the finger 20 px right lowers screenX by 20, so the region moves left and
                // the image follows the finger.
                screenX -= (int)(x - touchX);
                screenY -= (int)(y - touchY);

                touchX = x;
                touchY = y;
            }
            else if (event.getPointerCount() == 2)
            {
                float xd = event.getX(1) - event.getX(0);
                float yd = event.getY(1) - event.getY(0);
                double d = Math.sqrt(xd * xd + yd * yd);
                float cx = (event.getX(0) + event.getX(1)) / 2.0f;
                float cy = (event.getY(0) + event.getY(1)) / 2.0f;

                // The first two-finger move only records the distance; zoom changes from the next
                // move on. With zoom 1.0, a distance growing from 200 to 400 gives z = 0.5, twice
                // the magnification.
                if (distance != 0.0d)
                {
                    double z = zoom * (distance / d);

                    if (z < 0.25d)
                        z = 0.25d;
                    // If the zoomed region would be larger than the host in both axes, z becomes
                    // the larger fit ratio, so the region is exactly as wide or as tall as the
                    // host.
                    if (width * z > displayWidth && height * z > displayHeight)
                    {
                        double zw = (double)displayWidth / width;
                        double zh = (double)displayHeight / height;
                        z = Math.max(zw, zh);
                    }

                    // Shifting the origin by half the size change keeps the region's middle in
                    // place; with width 1080 and zoom 1.0 to 0.5, screenX grows by 270.
                    screenX += (int)((width * zoom - width * z) / 2.0d);
                    screenY += (int)((height * zoom - height * z) / 2.0d);
                    zoom = z;
                }
                centerX = cx;
                centerY = cy;
                distance = d;
            }
            // Right and bottom are clamped before left and top, so when the region is larger than
            // the host the later clamp to 0 wins and the origin stays at 0.
            if (screenX + width * zoom > displayWidth)
                screenX = (int)(displayWidth - (width * zoom));
            if (screenY + height * zoom > displayHeight)
                screenY = (int)(displayHeight - (height * zoom));
            // Recomputed on every move, so the Player's next fetch uses the new zoom.
            screenWidth = (int)(width * zoom);
            screenHeight = (int)(height * zoom);

            if (screenX < 0)
                screenX = 0;
            if (screenY < 0)
                screenY = 0;
            used = true;
        }
        else if (action == MotionEvent.ACTION_POINTER_UP)
        {
            // Zero distance makes the next two-finger move set a new baseline, and the pan point
            // moves to the finger still down so the image does not jump.
            distance = 0.0f;

            if (event.getPointerCount() == 2)
            {
                if (pointIdx == 0)
                {
                    touchX = event.getX(1);
                    touchY = event.getY(1);
                }
                else if (pointIdx == 1)
                {
                    touchX = event.getX(0);
                    touchY = event.getY(0);
                }
            }
            used = true;
        }
        else if (action == MotionEvent.ACTION_UP)
        {
            distance = 0.0f;
            dragPointIndex = 0;
            used = true;
        }
        else
            used = super.onTouchEvent(event);

        return used;
    }

    float centerX, centerY;
    long touchTime;
    // 더블탭 인터벌 간격
    static final int DBLTAP_TIME_INTERVAL = 300;
    static final int DBLTAP_DIST_INTERVAL = 30;

    /**
     * Maps view coordinates to host coordinates as screenX + x * zoom; with screenX 100, zoom 2
     * and x 50 the mouse goes to 200. getAction is not masked here, so extra-finger actions go to
     * the last branch.
     */
    public boolean processInputMode(MotionEvent event) throws Message
    {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        boolean used = false;

        if (action == MotionEvent.ACTION_DOWN)
        {
            long t = System.currentTimeMillis();
            // A down within 300 ms and 30 px of the last touch counts as a second tap and skips
            // moveTo, so both clicks land on the same host point; the down is sent either way.
            if (t - touchTime > DBLTAP_TIME_INTERVAL
                    || x > touchX + DBLTAP_DIST_INTERVAL
                    || x < touchX - DBLTAP_DIST_INTERVAL
                    || y > touchY + DBLTAP_DIST_INTERVAL
                    || y < touchY - DBLTAP_DIST_INTERVAL)
                // first tap
                Agency.getInstance().writeFunc(mouseFunc.moveTo((int)(screenX + x
                        * zoom), (int)(screenY + y * zoom)));
            Agency.getInstance().writeFunc(mouseFunc.down());

            touchTime = t;
            touchX = x;
            touchY = y;
            used = true;
        }
        else if (action == MotionEvent.ACTION_MOVE)
        {
            Agency.getInstance().writeFunc(mouseFunc.moveTo((int)(screenX + x * zoom),
                    (int)(screenY + y * zoom)));

            touchX = x;
            touchY = y;
            used = true;
        }
        else if (action == MotionEvent.ACTION_UP)
        {
            Agency.getInstance().writeFunc(mouseFunc.up());

            touchX = x;
            touchY = y;
            used = true;
        }
        else
        {
            touchX = x;
            touchY = y;
            used = super.onTouchEvent(event);
        }

        return used;
    }

    public void setScale(float scaleX, float scaleY)
    {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * isRunning is set before the thread starts, so a second call returns at once.
     */
    public void start()
    {
        if (!isRunning)
        {
            isRunning = true;
            player = new Player();
            player.start();
        }
    }

    /**
     * Clearing loop ends the Player after its current iteration; if the in-flight fetch then
     * throws, the catch sees loop false and breaks instead of retrying.
     */
    public void stop()
    {
        if (player != null)
            player.loop = false;

        if (controller != null)
            controller.disconnect();

        isRunning = false;
    }

    public void destroy()
    {
    }

    public void draw()
    {
        // Draws through the surface holder outside onDraw; unlockCanvasAndPost runs only when a
        // canvas was actually locked.
        Canvas canvas = holder.lockCanvas();

        if (canvas != null)
        {
            draw(canvas);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        draw(canvas);
    }

    public void draw(Canvas canvas)
    {
        if (screen != null)
        {
            canvas.save();
            screen.setDensity(DisplayMetrics.DENSITY_HIGH);
            // The bitmap is imageRatio times the view size, so scaling by its inverse fills the
            // view; restore comes before the icons so they draw at their own size.
            canvas.scale(1.0f / (float)imageRatio, 1.0f / (float)imageRatio);

            // The player thread recycles the previous frame after posting; a recycled bitmap
            // cannot be drawn, so only the frame is skipped.
            if (!screen.isRecycled())
                canvas.drawBitmap(screen, 0, 0, null);
            canvas.restore();
        }
        if (Configuration.showController)
        {
            if (controlMouse)
                canvas.drawBitmap(imgControlMouse, 10, 10, null);
            else
                canvas.drawBitmap(imgControlScreen, 10, 10, null);
        }
        if (!isConnected)
        {
            int w = getWidth();
            int h = getHeight();
            int x = w - imgDisconnect.getWidth() - 10;
            int y = h - imgDisconnect.getHeight() - 10;
            canvas.drawBitmap(imgDisconnect, x, y, null);
        }
    }

    class Player extends Thread
    {
        public boolean loop = true;

        public void run()
        {
            try
            {
                // A new Agency is made for every run; a Message from setHost or connect skips the
                // loop and goes to the outer catch.
                controller = new Agency();

                controller.setHost(HostManager.getInstance().getCurrentHost());
                controller.connect();
                isConnected = true;

                postInvalidate();

                int[] size = controller.getScreenSize();
                displayWidth = size[0];
                displayHeight = size[1];
                screenWidth = (int)(width * zoom);
                screenHeight = (int)(height * zoom);
                pTime = System.currentTimeMillis();

                while (loop)
                {
                    try
                    {
                        // Fetching is skipped until layout gives a size, but the loop still paces
                        // itself.
                        if (width > 0 && height > 0)
                        {
                            // The old frame is kept so it can be recycled only after the new one
                            // is posted.
                            Bitmap prvScreen = screen;

                            // Density and quality are reread every frame, so settings changes
                            // apply without restarting.
                            imageRatio = 1f / Configuration.density;
                            quality = Configuration.quality;
                            screen = controller.getScreen(screenX,
                                    screenY,
                                    screenWidth,
                                    screenHeight,
                                    (int)(width * imageRatio),
                                    (int)(height * imageRatio),
                                    quality,
                                    true);

                            postInvalidate();

                            if (prvScreen != null)
                                prvScreen.recycle();
                        }
                        long cTime = System.currentTimeMillis();
                        // Frame pacing: at 10 fps the budget is 100 ms; if 30 ms passed since
                        // pTime, the thread sleeps 70 ms.
                        int spendTime = 1000 / Configuration.fps;
                        int sleepTime = spendTime - (int)(cTime - pTime);

                        if (cTime / 1000 != pTime / 1000)
                        {
                            Log.d("Remote screen FPS: " + fpsCnt);
                            fpsCnt = 0;
                        }

                        pTime = cTime;
                        fpsCnt++;

                        if (sleepTime > 0)
                            try
                            {
                                sleep(sleepTime);
                            }
                            catch (InterruptedException ignore)
                            {
                            }
                        // The next frame's time counts from here, after this sleep.
                        pTime = System.currentTimeMillis();
                        retryCount = 0;
                    }
                    catch (Throwable e)
                    {
                        // Each failure disconnects and reconnects, up to MAX_RETRY_CNT times in a
                        // row; the next one posts an error to the UI thread and leaves the loop. A
                        // Message thrown by connect here escapes to the outer catch.
                        if (loop)
                        {
                            retryCount++;
                            controller.disconnect();
                            if (retryCount <= MAX_RETRY_CNT)
                            {
                                controller.connect();
                                Log.d("Retrying communication " + retryCount
                                        + " - "
                                        + e.getMessage());
                            }
                            else
                            {
                                handler.post(new MessageRunnable(
                                        Util.getString("err_comm"), e));
                                controller = null;
                                break;
                            }
                        }
                        else
                            break;
                    }
                }
            }
            catch (Message e)
            {
                handler.post(new MessageRunnable(Util.getString("err_comm"), e));
            }
            // Reached after the loop ends or a Message escapes, so the disconnect icon shows and
            // start() can run again.
            isConnected = false;
            postInvalidate();

            isRunning = false;
        }
    }

    Bitmap imgControlScreen, imgControlMouse, imgDisconnect;

    /**
     * Only a changed, nonempty layout resets the size; the requested region goes back to the view
     * size while zoom keeps its value.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int w = r - l;
        int h = b - t;

        if (w > 0 && h > 0 && changed)
        {
            width = w;
            height = h;
            screenWidth = width;
            screenHeight = height;
        }
        super.onLayout(changed, l, t, r, b);
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
    }

    /**
     * Same reset as onLayout, without the changed check.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height)
    {
        this.width = width;
        this.height = height;
        screenWidth = width;
        screenHeight = height;
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }

    public AbsViewInfo getViewInfo()
    {
        return info;
    }
}
