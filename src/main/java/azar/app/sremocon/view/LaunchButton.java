/*
 * An image button whose background is drawn by a ButtonDrawer as a translucent black rounded
 * rectangle in a chosen style, drawn with its pressed look while the view is pressed.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import azar.app.sremocon.drawable.ButtonDrawer;

public class LaunchButton extends ImageView {
    ButtonDrawer drawer = new ButtonDrawer();
    public LaunchButton(Context context) {
        super(context);
        drawer.setShape(ButtonDrawer.SHAPE_ROUNDRECT);
        drawer.setStyle(ButtonDrawer.STYLE_GLOSSY_ROUND);
        drawer.setColor(0x88000000);
        this.setPadding(2,2,2,2);
    }
    /**
     * Same as the one-argument constructor, except that the caller supplies the style, which may
     * be several style flags OR-ed together.
     */
    public LaunchButton( Context context, int style ) {
        super(context);
        drawer.setShape(ButtonDrawer.SHAPE_ROUNDRECT);
        drawer.setStyle(style);
        drawer.setColor(0x88000000);
        this.setPadding(2,2,2,2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The drawer is sized in the view's own coordinates from zero, so it follows every layout
        // change.
        drawer.setBounds(0, 0, right - left, bottom - top);
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawer paints after the image, so its shape appears on top of it.
        drawer.draw(canvas, this.isPressed());
    }
}
