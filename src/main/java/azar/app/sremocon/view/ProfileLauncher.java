/*
 * Shows each stored remote-control profile as a glossy button in a horizontally scrolling strip
 * and reports taps to a listener. The constructor reads the profile list from ProfileManager and
 * adds one ProfileIcon per profile, each holding its profile and position. onDraw fills the
 * background with a repeating bitmap and shades the top and bottom padding bands with gradients. A
 * tap calls the ItemSelectHandler, once one is set, with the index and the profile.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import azar.app.sremocon.ProfileManager;
import azar.app.sremocon.Util;
import azar.app.sremocon.drawable.ButtonDrawer;
import azar.app.sremocon.item.RemoconProfile;

import java.util.ArrayList;

public class ProfileLauncher extends RelativeLayout {
    HorizontalScrollView scrollView;
    LinearLayout container;

    /**
     * Created on the first draw and reused after that.
     */
    BitmapShader bgImage;
    LinearGradient gradient;

    /**
     * These heights are applied as layout padding and also used by drawPadding, so the gradient
     * bands cover exactly the padding.
     */
    int paddingTop = 8;
    int paddingBottom = 8;

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if( bgImage == null ) {
            // The bitmap repeats on both axes, so it tiles any view size.
            bgImage = new BitmapShader( Util.getBitmapResource( getContext(), "back1"), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        Paint pdraw = new Paint();
        pdraw.setShader(bgImage);
        canvas.drawRect(0,0,width,height,pdraw);

        // onDraw runs before the children are drawn, so the scrolling strip appears above the
        // background and bands.
        drawPadding( canvas, width,height );
        super.onDraw(canvas);
    }

    /**
     * Passes itself to its profile through setIcon and forwards its click with its index.
     */
    class ProfileIcon extends LaunchButton implements View.OnClickListener {
        RemoconProfile profile;
        int idx;
        public ProfileIcon(Context context, RemoconProfile profile, int idx) {
            // Style flags are OR-ed, which combines the glossy look with a crevice.
            super( context, ButtonDrawer.STYLE_GLOSSY_ROUND | ButtonDrawer.STYLE_CREVICE );
            this.idx = idx;
            profile.setIcon(this);
            this.profile = profile;
            this.setOnClickListener(this);
        }
        public void onClick(View v) {
            // Taps are ignored until a handler is set.
            if( selectHandler != null ) {
                selectHandler.onSelect( idx, profile);
            }
        }
    }
    public ProfileLauncher(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        container = new LinearLayout(context);

        LayoutParams lpScroll = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(lpScroll);

        LayoutParams lpContainer = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(lpContainer);

        ArrayList<RemoconProfile> profiles = ProfileManager.getInstance(context).getProfiles();
        // The profile list is read only here; each profile's index is its position in that list.
        for( int i = 0 ; i < profiles.size(); i++ ) {
            addItem(profiles.get(i), i);
        }

        addView(scrollView);
        scrollView.addView(container);

        // The padding keeps the strip off the two bands.
        this.setPadding( 0, paddingTop, 0, paddingBottom );
        // A layout draws itself only when asked to, and onDraw paints the background and bands.
        setWillNotDraw(false);
    }
    public void drawPadding( Canvas c, int width, int height ) {
        Paint paint = new Paint();
        // The top band fades from opaque black at the edge to transparent over paddingTop pixels.
        // The bottom band runs from a faint grey to opaque white at the bottom edge.
        LinearGradient gradientTop = new LinearGradient( 0,0,0,paddingTop, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
        LinearGradient gradientBottom = new LinearGradient( 0,height-paddingBottom,0,height, 0x44888888, 0xFFFFFFFF, Shader.TileMode.CLAMP);

        //top
        paint.setShader(gradientTop);
        c.drawRect(0,0,width, paddingTop, paint);

        //bottom
        paint.setShader(gradientBottom);
        c.drawRect(0,height-paddingBottom,width, height, paint);
    }
    /**
     * Icons are appended in call order with a 2-pixel margin; idx is only handed on to the select
     * handler and does not affect placement.
     */
    public void addItem( RemoconProfile profile, int idx ) {
        ProfileIcon icon = new ProfileIcon(getContext(), profile, idx);
        LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpItem.setMargins(2,2,2,2);
        icon.setLayoutParams(lpItem);
        container.addView(icon);
    }

    ItemSelectHandler selectHandler = null;
    public void setItemSelectHandler(ItemSelectHandler handler ) {
        selectHandler = handler;
    }

    /**
     * idx is the index given to addItem, and selected is the matching RemoconProfile.
     */
    public static interface ItemSelectHandler {
        void onSelect(int idx, Object selected );
    }
}
