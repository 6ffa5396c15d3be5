/*
 * Supplies a Path fitted to the given bounds less a margin, taking the bounds as four floats, a
 * Rect or a RectF.
 */
package az.and.drawable.shaped;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public interface PathInfo {
    public Path getBoundedPath(float left, float top, float right, float bottom, int margin);

    public Path getBoundedPath(Rect bounds, int margin);

    public Path getBoundedPath(RectF bounds, int margin);

}
