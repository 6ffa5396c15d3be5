/*
 * Holds the position, size, color and drawables shared by every layout element that is read from a
 * profile's XML attributes. The three-argument constructor stores the profile, then calls bind,
 * which subclasses override and which may read that profile, and only then records the type.
 */
package azar.app.sremocon.viewinfo;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import az.and.drawable.DrawableGroup;

import azar.app.sremocon.item.RemoconProfile;

import org.xml.sax.Attributes;

public abstract class AbsViewInfo {
  public static final int TYPE_REMOCON = 0;
  public static final int TYPE_BUTTON = 1;
  public static final int TYPE_VIEW = 2;
  public static final int TYPE_VIEWGROUP = 3;
  public static final int TYPE_MOUSEPAD = 4;
  public static final int TYPE_REMOTESCREEN = 5;
  public static final int TYPE_KEYBOARD = 6;
  public static final int TYPE_SWIPEPAD = 7;
  public static final int TYPE_FILELIST = 8;
  public static final int TYPE_NAVIGATOR = 9;
  public static final int TYPE_BUTTONRIGHTTRIANGLE = 10;

  /**
   * Used when no valid color is given.
   */
  public int color = Color.BLACK;
  public int width, left, top, height;
  public DrawableGroup drawables;

  public RemoconProfile profile;

  public int type;

  public AbsViewInfo(int type) {
    this.type = type;
  }

  /**
   * bind runs here before any subclass field initializer, so a subclass whose bind sets
   * initialized fields has to call bind again in its own constructor.
   */
  public AbsViewInfo(RemoconProfile profile, Attributes attr, int type) {
    this.profile = profile;
    this.bind(attr);
    this.type = type;
  }

  public void addDrawable(Drawable drawable) {
    if (drawables == null) {
      drawables = new DrawableGroup();
    }
    drawables.addDrawable(drawable);
  }

  /**
   * Returns null until addDrawable has been called at least once.
   */
  public DrawableGroup getDrawable() {
    return drawables;
  }

  public void bind(Attributes attributes) {
    // A missing or non-numeric coordinate makes parseInt throw NumberFormatException.
    left = Integer.parseInt(attributes.getValue("x"));
    top = Integer.parseInt(attributes.getValue("y"));
    width = Integer.parseInt(attributes.getValue("width"));
    height = Integer.parseInt(attributes.getValue("height"));

    // 색 읽기
    String strColor = attributes.getValue("color");
    // ARGB로 변경
    if (strColor != null && strColor.length() == 4) {
      color = parseColor(strColor);
    }
  }

  /**
   * str에 저장된 색을 알파가 적용된 형태로 변환한다.
   * 
   * @param str [알파 R G B]
   * @return 반환될 색
   */
  public int parseColor(String str) {
    int alpha = toInt(str.charAt(0));
    int r = toInt(str.charAt(1));
    int g = toInt(str.charAt(2));
    int b = toInt(str.charAt(3));

    // Each character is a doubled hex digit: "8f0a" gives alpha 0x88, red 0xff, green 0x00 and
    // blue 0xaa, so the result is 0x88ff00aa.
    return (alpha << 24) | (r << 16) | (g << 8) | b;
  }

  public int toInt(char ch) {
    if (ch >= '0' && ch <= '9') {
      return (ch - '0') * 16 + (ch - '0');
    }

    // Only lowercase letters are accepted; uppercase or any other character returns -1.
    if (ch >= 'a' && ch <= 'f') {
      return (ch + 10 - 'a') * 16 + (ch + 10 - 'a');
    }

    return -1;
  }

  public int getType() {
    return this.type;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getLeft() {
    return left;
  }

  public int getTop() {
    return top;
  }
}
