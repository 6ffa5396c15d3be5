/*
 * Builds a panel with a title bar at the top, a row of tab buttons at the bottom and a content
 * area stretched between them. addTab appends a button whose view id is its 1-based position.
 * onClick turns that id back into a child index, and selectTab marks toggle buttons selected
 * before passing the index to the subclass through onTab. The one-argument addView is redirected
 * into the content area, so passing a new view there swaps the page that is shown.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import azar.app.sremocon.drawable.theme.MetallicBackground;
import azar.app.sremocon.drawable.theme.MetallicPanel;
import azar.app.sremocon.drawable.theme.MetallicTabButton;
import az.and.view.TitleView;

import java.util.ArrayList;

public abstract class TitledTabView extends RelativeLayout implements View.OnClickListener {
  TitleView title;
  LinearLayout tabArea;
  FrameLayout viewArea;
  ArrayList<View> viewList;
  View tabView;

  TabButton tabButton = null;

  /**
   * tabCount supplies the button ids; tabIndex stays -1 until a toggle tab is selected.
   */
  int tabCount = 0, tabIndex = -1;

  public TitledTabView(Context context) {
    super(context);
    title = new TitleView(context);
    tabArea = new LinearLayout(context);
    viewArea = new FrameLayout(context);
    title.setId(41);
    tabArea.setId(42);
    viewArea.setId(43);

    final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    final RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    final RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    titleParams.setMargins(10, 10, 10, 4);
    titleParams.addRule(ALIGN_PARENT_TOP);
    tabParams.addRule(ALIGN_PARENT_BOTTOM);
    viewParams.addRule(BELOW, title.getId());
    viewParams.addRule(ABOVE, tabArea.getId());
    viewParams.setMargins(5, 5, 5, 5);
    tabArea.setBaselineAligned(false);

    // These calls use the two-argument addView, which is not overridden, so these children go into
    // this layout itself.
    addView(title, titleParams);
    addView(tabArea, tabParams);
    addView(viewArea, viewParams);

    setBackgroundDrawable(new MetallicPanel(0xff999999, 0xff888888, MetallicBackground.VERTICAL,
        false));
  }

  public void addTab(String title, View view) {
    addTab(title);
    // Each call replaces what the content area shows, so after several calls only the last view is
    // visible.
    this.addView(view);
  }

  public void addTab(String title) {
    addTab(title, true);
  }

  public void addTab(String title, boolean isToggle) {
    Button btn = new TabButton(getContext(), isToggle);
    // Equal weights give every button an even share of the strip, at a fixed height of 72 pixels.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 72);
    params.weight = 1;
    btn.setText(title);
    btn.setGravity(Gravity.CENTER);
    btn.setPadding(4, 0, 4, 0);
    btn.setLayoutParams(params);
    btn.setOnClickListener(this);
    // Ids start at 1: the first tab gets id 1, which onClick maps back to index 0.
    btn.setId(++tabCount);
    btn.setBackgroundColor(Color.BLACK);
    btn.setTextColor(Color.LTGRAY);
    btn.setBackgroundDrawable(new MetallicTabButton());
    btn.setTypeface(Typeface.DEFAULT_BOLD);
    // Pressed and selected buttons show black text and all others light gray; the empty state set
    // matches anything, so it must come last.
    btn.setTextColor(new ColorStateList(new int[][] {new int[] {
        android.R.attr.state_pressed}, new int[] {
        android.R.attr.state_selected}, new int[] {}}, new int[] {Color.BLACK, Color.BLACK,
        Color.LTGRAY}));
    tabArea.addView(btn);
  }

  @Override
  public void addView(View view) {
    this.tabView = view;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    view.setLayoutParams(params);
    setTabView(view);
  }

  public void setTabView(View view) {
    // Only the first child is removed, so the area keeps a single page while views arrive through
    // this method.
    if (viewArea.getChildCount() > 0) {
      viewArea.removeViewAt(0);
    }
    viewArea.addView(view);
  }

  public void setTitle(String title) {
    this.title.setTitle(title);
  }

  public void selectTab(int idx) {
    TabButton selectedButton = (TabButton) tabArea.getChildAt(idx);


    // Non-toggle buttons still reach onTab but leave the selection and tabIndex unchanged.
    if (selectedButton.isToggle()) {
      if (tabButton != null)
        tabButton.setSelected(false);
      tabButton = selectedButton;
      tabButton.setSelected(true);
      this.tabIndex = idx;
    }

    onTab(idx);
  }

  public int getTabIndex() {
    return tabIndex;
  }

  public void onClick(View v) {
    // For example, the third button has id 3 and gives index 2.
    int idx = v.getId() - 1;

    selectTab(idx);
  }

  public abstract void onTab(int idx);

  class TabButton extends Button {
    LinearGradient gradient;
    public boolean isToggle = true;

    public TabButton(Context context, boolean isToggle) {
      super(context);
      this.isToggle = isToggle;
    }

    public boolean isToggle() {
      return isToggle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
      int width = getWidth();
      int height = getHeight();

      // The gradient runs from transparent to white at half height and mirrors back, so the edge
      // lines fade out at both ends.
      gradient = new LinearGradient(0, 0, 0, height / 2, 0x00ffffff, Color.WHITE, Shader.TileMode.MIRROR);
      Paint paint = new Paint();
      paint.setShader(gradient);
      canvas.drawLine(0, 0, 0, height, paint);
      canvas.drawLine(width - 1, 0, width - 1, height, paint);

      super.onDraw(canvas);
    }
  }
}
