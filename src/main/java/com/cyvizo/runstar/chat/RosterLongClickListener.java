/*
 * A long press on a friend row asks for confirmation before deleting. The MyRoster comes from the
 * ListView at that position, and its name goes into the message. DeleteConfirmListener removes the
 * friend through this listener's fragment field, and DialogDismissListener closes the dialog.
 * Returning true consumes the long press, so no item click follows it.
 */
package com.cyvizo.runstar.chat;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.util.AppUtils;

class RosterLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyRosterFragment fragment;

	RosterLongClickListener(MyRosterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		MyRoster myRosterDelete = (MyRoster) fragment.listView.getItemAtPosition(arg2);
		String confirmMsg = "\u5220\u9664\u670b\u53cb " + myRosterDelete.getName()
				+ " ?";
		DialogInterface.OnClickListener onConfirmListener = new DeleteConfirmListener(
				this, myRosterDelete);
		DialogInterface.OnClickListener onCancelListener = new DialogDismissListener(this);
		AppUtils.createConfirmDialog(fragment.getActivity(), "",
				confirmMsg, "\u5220\u9664", "\u53d6\u6d88", onConfirmListener,
				onCancelListener, false).show();
		return true;
	}

}
