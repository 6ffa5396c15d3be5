/*
 * Shape codes and setters shared by the shaped drawables. SHAPE_PATH takes its outline from the
 * PathInfo given to setPathInfo.
 */
package az.and.drawable.shaped;

public interface IShapedDrawable {
    public static final int SHAPE_RECT = 0;
    public static final int SHAPE_ROUNDRECT = 1;
    public static final int SHAPE_OVAL = 2;
    public static final int SHAPE_PATH = 3;

    public void setShape(int type);

    public void setMargin(int margin);

    public void setRounded(int round);

    public void setPathInfo(PathInfo path);
}
