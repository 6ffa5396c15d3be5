/*
 * Holds three static ColorStateList values for text. ColorStateList uses the first state set that
 * matches, so pressed or selected text turns black, or dark blue on buttons. The empty set at the
 * end is the fallback: white for items and black for buttons. Selected items show yellow unless
 * pressed.
 */
package azar.app.sremocon.view;

import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * Text colours shared by list items and buttons, pressed and selected states first.
 */
public class ViewProperties {
	public static ColorStateList itemTextColors = new ColorStateList(new int[][] {
			new int[] {android.R.attr.state_pressed}, new int[] {android.R.attr.state_selected},
			new int[] {}}, new int[] {Color.BLACK, Color.BLACK, Color.WHITE});

	public static ColorStateList itemSelectedTextColors = new ColorStateList(new int[][] {
			new int[] {android.R.attr.state_pressed}, new int[] {}},
			new int[] {Color.BLACK, Color.YELLOW});

	public static ColorStateList buttonTextColors = new ColorStateList(new int[][] {
			new int[] {android.R.attr.state_pressed}, new int[] {android.R.attr.state_selected},
			new int[] {}}, new int[] {0xff0000aa, 0xff0000aa, Color.BLACK});
}
