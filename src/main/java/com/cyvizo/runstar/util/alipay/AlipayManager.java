package com.cyvizo.runstar.util.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order through the Alipay SDK and reports to the caller's handler: what 20 with a
 * Boolean (whether the SDK can take the payment), then what 10 with the SDK's raw result.
 */
public class AlipayManager {
	public static final int MSG_CHECK = 20;
	public static final int MSG_PAY = 10;

	final Activity activity;

	public AlipayManager(Activity activity) {
		this.activity = activity;
	}

	/** The SDK pays in the Alipay client or, without it, in its own page: it can always pay. */
	public void pay(Handler handler) {
		handler.obtainMessage(MSG_CHECK, Boolean.TRUE).sendToTarget();
	}

	/** Runs the SDK's blocking pay off the main thread; amount in yuan. */
	public void launchAlipay(Handler handler, String subject, String body, String totalAmount, String extra) {
		String orderInfo = "subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + totalAmount + "\""
				+ (extra == null || extra.isEmpty() ? "" : "&" + extra);
		new Thread(new PayRunnable(this, handler, orderInfo)).start();
	}

	static class PayRunnable implements Runnable {
		final AlipayManager manager;
		final Handler handler;
		final String orderInfo;

		PayRunnable(AlipayManager manager, Handler handler, String orderInfo) {
			this.manager = manager;
			this.handler = handler;
			this.orderInfo = orderInfo;
		}

		@Override
		public void run() {
			String result = new PayTask(manager.activity).pay(orderInfo, true);
			handler.obtainMessage(MSG_PAY, result).sendToTarget();
		}
	}
}
