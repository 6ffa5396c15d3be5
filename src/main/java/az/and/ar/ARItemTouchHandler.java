/*
 * Callback that ARView invokes with the item a touch lands on.
 */
package az.and.ar;

public interface ARItemTouchHandler {
	void onTouchItem(AbsARObject item);
}
