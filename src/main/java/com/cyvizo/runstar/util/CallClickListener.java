package com.cyvizo.runstar.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The "呼叫" button of the call confirmation: dials the number.
 */
public class CallClickListener implements DialogInterface.OnClickListener {
	final String to;
	final Context context;

	public CallClickListener(String to, Context context) {
		this.to = to;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.dialPhone(context, to);
	}
}
