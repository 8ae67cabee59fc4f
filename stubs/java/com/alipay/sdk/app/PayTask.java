// Stand-in for the Alipay SDK (billing: always unpaid), which cannot be had here (README, "Stand-ins" / "Servers").
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (billing). No payment can be made here: pay() answers
 * that the user cancelled (resultStatus 6001), never that an order was paid. Only a test's own
 * call of setResultForTest may set another answer.
 */
public class PayTask {

	/** The SDK's reply when the user leaves the payment without paying. */
	private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

	private static volatile String testResult;

	public PayTask(Activity activity) {
	}

	/** Blocks like the SDK's call; run it off the main thread. */
	public String pay(String orderInfo, boolean showPayLoading) {
		String result = testResult;
		return result != null ? result : CANCELLED;
	}

	/** For tests only: the raw reply pay() gives from now on; null goes back to the cancelled reply. */
	public static void setResultForTest(String rawResult) {
		testResult = rawResult;
	}
}
