/*
 * Callback that receives the Area picked in a CascadingMenuView.
 */
package com.cyvizo.runstar.util.city;

public interface OnAreaSelectedListener {
	public abstract void onAreaSelected(Area area);
}
