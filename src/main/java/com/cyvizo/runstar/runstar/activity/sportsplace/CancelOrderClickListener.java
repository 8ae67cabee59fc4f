/*
 * Asks the user to confirm before cancelling one reservation. A click opens a confirm dialog on
 * the adapter's activity; its confirm listener cancels orderId, and the other button's listener
 * does nothing.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

import com.cyvizo.runstar.util.AppUtils;

class CancelOrderClickListener implements View.OnClickListener {

	final MySportReserveActivity.ReserveListAdapter owner;
	final String orderId;

	CancelOrderClickListener(MySportReserveActivity.ReserveListAdapter owner, String orderId) {
		this.owner = owner;
		this.orderId = orderId;
	}

	@Override
	public void onClick(View v) {
		AppUtils.createConfirmDialog(owner.activity, "", "您确定要取消该订单吗？", "确定", "取消", new ConfirmCancelListener(
				this), new DismissCancelListener(this), false).show();
	}
}
