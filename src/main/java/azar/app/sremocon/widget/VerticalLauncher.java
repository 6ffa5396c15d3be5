/*
 * Vertical launcher panel with a square title image above a scrolling column of item icons.
 * addItem wraps each item's icon in a layered background and gives it the next sequential index,
 * and clicking an icon passes that index to the listener from LauncherPanel. The tiled, bordered
 * background is set once in the constructor, and padding goes to the scroll area.
 */
package azar.app.sremocon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import az.and.drawable.DrawableGroup;
import az.and.drawable.TiledDrawable;
import az.and.drawable.border.SolidBorderDrawable;
import az.and.drawable.shaped.FillDrawable;
import az.and.drawable.shaped.IShapedDrawable;
import az.and.drawable.shaped.border.GradientBorderDrawable;
import az.and.util.ContextUtil;

import azar.app.sremocon.drawable.GlossyDrawable;
import azar.app.sremocon.item.IItem;

import java.util.ArrayList;

public class VerticalLauncher extends LauncherPanel {
	public static final int TYPE_REMOCON_PANEL = 11;
	int padding = 8;
	int margin = 6;
	/**
	 * Next index to assign; it grows by one per added item, so indices follow insertion order from
	 * 0 and are never reused.
	 */
	int itemCnt = 0;

	ImageView title;
	ScrollView scrollView;
	LinearLayout itemContainer;
	static final int ICON_SIZE = 64;

	public VerticalLauncher(Context context) {
		super(context);
		setDrawingCacheEnabled(true);

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		title = new ImageView(context);
		DrawableGroup g = new DrawableGroup();
		g.addDrawable(new FillDrawable(0xff000000));
		g.addDrawable(new SolidBorderDrawable(0x22ffffff, 0xff000000, 0x11888888, 0xff000000, 4));
		title.setBackgroundDrawable(g);
		// The title is fixed at 48 dp square, converted to pixels for the current display.
		addView(title, new LayoutParams((int) ContextUtil.dip2px(getContext(), 48), (int) ContextUtil.dip2px(getContext(), 48)));
		((LayoutParams) title.getLayoutParams()).setMargins(2, 8, 2, 4);

		scrollView = new ScrollView(context);
		scrollView.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);

		itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.VERTICAL);

		scrollView.addView(itemContainer, new ScrollView.LayoutParams(ScrollView.LayoutParams.WRAP_CONTENT, ScrollView.LayoutParams.FILL_PARENT));

		addView(scrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));

		DrawableGroup drawable = new DrawableGroup();
		drawable.addDrawable(new TiledDrawable(ContextUtil.getBitmapResource(context, "tile05")));
		drawable.addDrawable(new SolidBorderDrawable(0xff000000, 0x44444444, 0xff666666, 0x44000000, padding));
		
		setBackgroundDrawable(drawable);
		// Insets the scroll area by the border width so icons do not overlap the 8 pixel border
		// drawn by the background.
		setPadding(padding, padding, padding, padding);
	}
	

	public void setTitleDrawable(Drawable icon) {
		title.setBackgroundDrawable(icon);
	}

	public void setOnTitleClickListener(OnClickListener listener) {
		title.setOnClickListener(listener);
	}

	// Padding is applied to the scroll area rather than to the panel itself.
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		scrollView.setPadding(left, top, right, bottom);
	}

	public void addItem(IItem item) {
		// The index is taken before itemCnt grows: the first item gets 0, the third gets 2.
		ItemIcon itemIcon = new ItemIcon(getContext(), itemCnt++);
		itemIcon.setMinimumWidth(ICON_SIZE);
		itemIcon.setMinimumHeight(ICON_SIZE);

		// Layers, in the order added: black fill inset 2, the item's icon inset by margin (6), a
		// translucent gloss, then a gradient rounded border 3 wide.
		DrawableGroup drawable = new DrawableGroup();
		int bd = 2;
		drawable.addDrawable(new FillDrawable(0xff000000, bd));
		FillDrawable icon = new FillDrawable(item.getIcon(), margin);
		drawable.addDrawable(icon);
		drawable.addDrawable(new GlossyDrawable(0x44ffffff, 0x33ffffff, 2));
		GradientBorderDrawable border = new GradientBorderDrawable(0xffeeeeee, 0xff444444, 3, 0, IShapedDrawable.SHAPE_ROUNDRECT);
		border.setRounded(4);
		drawable.addDrawable(border);
		itemIcon.setBackgroundDrawable(drawable);
		// Fixed 64 pixel square slot with 4 pixel margins, so each item takes 72 pixels of column
		// height.
		LayoutParams lp = new LayoutParams(ICON_SIZE, ICON_SIZE);
		lp.setMargins(4, 4, 4, 4);

		itemContainer.addView(itemIcon, lp);
	}

	public void setItems(ArrayList<? extends IItem> items) {
		// Appends after any items already added, so indices continue from itemCnt rather than
		// restarting at 0.
		for (int i = 0; i < items.size(); i++) {
			addItem(items.get(i));
		}
	}

	@Override
	public int getPanelType() {
		return TYPE_REMOCON_PANEL;
	}

	/**
	 * Clickable icon that remembers its item's index and reports it when clicked.
	 */
	public class ItemIcon extends ImageView implements OnClickListener {
		int padding = 8;
		int idx;
		RectF bounds;
		LinearGradient gradient;
		int borderWidth = 2;

		public ItemIcon(Context context, int idx) {
			super(context);
			this.idx = idx;
			setOnClickListener(this);
			setPadding(padding, padding, padding, padding);
		}

		public void onClick(View v) {
			// Clicks that happen before a listener is set are ignored.
			if (itemSelectListener != null) {
				itemSelectListener.onSelect(idx);
			}
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int w = right - left;
			int h = bottom - top;
			// With borderWidth 2 and a 64 by 64 view this gives (1,1,62,62), because integer
			// division halves the leading inset.
			bounds = new RectF(borderWidth / 2, borderWidth / 2, w - borderWidth, h - borderWidth);
			gradient = new LinearGradient(0, 0, 0, h, 0xff000000, 0xff888888, Shader.TileMode.CLAMP);
			super.onLayout(changed, left, top, right, bottom);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		}
	}
}
