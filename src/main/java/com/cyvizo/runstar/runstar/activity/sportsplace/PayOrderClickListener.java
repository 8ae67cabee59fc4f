package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

class PayOrderClickListener implements View.OnClickListener {

	final PayActivity activity;
	final String prefix;
	final String suffix;

	PayOrderClickListener(PayActivity activity, String prefix, String suffix) {
		this.activity = activity;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public void onClick(View v) {
		// Prepends prefix and suffix on each click, so they stack. Prefix "A", suffix "B" and
		// itemText "x" give "ABx", then "ABABx".
		activity.itemText = prefix + suffix + activity.itemText;
		activity.payment.pay(activity.handler);
	}
}
