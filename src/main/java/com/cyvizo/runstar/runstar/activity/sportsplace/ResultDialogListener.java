/*
 * Closes the pay screen after the success dialog's button is pressed. It returns result code 9000
 * with a Result extra of true, then finishes.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.DialogInterface;
import android.content.Intent;

class ResultDialogListener implements DialogInterface.OnClickListener {

	final PayHandler handler;

	ResultDialogListener(PayHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent data = new Intent();
		data.putExtra("Result", true);
		handler.activity.setResult(9000, data);
		handler.activity.finish();
	}
}
