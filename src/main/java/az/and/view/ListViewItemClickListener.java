/*
 * Its single onClick takes no arguments, so an implementation receives no item or position.
 */
package az.and.view;

public interface ListViewItemClickListener {
	
	public void onClick();

}
