/*
 * Helpers for a view's place in the hierarchy. getViewDepth counts the ancestors that are Views,
 * and the other two methods use that count to climb to the ancestor at a given depth. One returns
 * that ancestor; the other adds up the left and top of each ancestor it passes, to place the
 * target inside it.
 */
package az.and.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public class ViewUtil {
	protected static int getViewDepth(View view) {
		ViewParent vp = view.getParent();
		
		if ( vp instanceof View && vp != null) {
			return getViewDepth((View) vp) + 1;
		}
		else {
			return 0;
		}
	}
	
	
	public static ViewParent getParentView(View target, int depth) {
		ViewParent parent = target.getParent();
		
		for ( int cDepth = getViewDepth(target)-1 ; cDepth > depth ; cDepth-- ) {
			parent = parent.getParent();
		}
		
		return parent;
	}
	
	
	public static Rect getRelativeRect(View target, int depth) {
		ViewParent parent = target.getParent();
		int left = target.getLeft();
		int top = target.getTop();
		
		for ( int cDepth = getViewDepth(target)-1 ; cDepth > depth ; cDepth-- ) {
			if ( parent instanceof View ) {
				left += ((View) parent).getLeft();
				top += ((View) parent).getTop();
			}
			parent = parent.getParent();
		}
		
		return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
	}
}
