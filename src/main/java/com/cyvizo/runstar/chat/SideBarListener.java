/*
 * Scrolls the friends list to the first row whose name starts with the touched side-bar letter. If
 * there is no adapter or no match (-1), the list does not move.
 */
package com.cyvizo.runstar.chat;

import com.cyvizo.runstar.view.SideBar;

class SideBarListener implements SideBar.OnLetterChangedListener {
	final MyRosterFragment fragment;

	SideBarListener(MyRosterFragment listFragment) {
		fragment = listFragment;
	}

	@Override
	public void setTitle(String s) {
		if (fragment.adapter != null) {
			int position = fragment.adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				fragment.listView.setSelection(position);
			}
		}
	}
}
