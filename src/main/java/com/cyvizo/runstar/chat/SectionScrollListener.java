/*
 * Maps a side-bar letter to the contact list's position for that section and jumps the list there.
 */
package com.cyvizo.runstar.chat;

import com.cyvizo.runstar.view.SideBar;

/** Side letter bar touch → scroll to matching section */
class SectionScrollListener implements SideBar.OnLetterChangedListener {

	private final MessageFragment fragment;

	SectionScrollListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void setTitle(String letter) {
		int pos = fragment.friendAdapter.getPositionForSection(letter.charAt(0));
		// A result of -1 means no matching section, and the list stays where it is.
		if (pos != -1) {
			fragment.contactListView.setSelection(pos);
		}
	}
}
