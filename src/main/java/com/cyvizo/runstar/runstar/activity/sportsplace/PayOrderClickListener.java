package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

class PayOrderClickListener implements View.OnClickListener {

	final PayActivity activity;
	final String prefix;
	final String suffix;
	final String slots;

	PayOrderClickListener(PayActivity activity, String prefix, String suffix) {
		this.activity = activity;
		this.prefix = prefix;
		this.suffix = suffix;
		this.slots = activity.itemText;
	}

	@Override
	public void onClick(View v) {
		// Every click sends prefix, suffix and the slots the screen listed: "A", "B" and "x" give "ABx" each time.
		activity.itemText = prefix + suffix + slots;
		activity.payment.pay(activity.handler);
	}
}
