/*
 * Runs the pay screen's steps on the main thread, chosen by msg.what. Message 20 launches Alipay
 * with the activity's handler, item text and total, or reports that it is missing. Message 10
 * parses a result string. A 9000 status posts message 0 back to this handler, and that message's
 * dialog ends the screen through ResultDialogListener.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.alipay.PayResult;

@SuppressLint("HandlerLeak")
class PayHandler extends Handler {

	final PayActivity activity;

	PayHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			AppUtils.createSimpleDialog(activity, "温馨提示", "您的订单已提交成功，\n验证码：" + ""
					+ "请在“我的预约”中的查看订单详情！", new ResultDialogListener(this)).show();
			break;
		}
		// msg.obj must hold a non-null Boolean here, or the unboxing throws.
		case 20: {
			// 是否存在支付宝
			if ((Boolean) msg.obj) {
				String appName = activity.getResources().getString(R.string.app_name);
				activity.payment.launchAlipay(activity.handler, appName, activity.itemText, activity.totalAmount, "");
			} else {
				activity.sendMessage("您还没有安装支付宝客户端，付款失败！", 3);
			}
			break;
		}
		case 10: {
			PayResult payResult = new PayResult((String) msg.obj);

			payResult.parseResult();
			String resultStatus = payResult.getResultStatus();

			// Only 9000 counts as paid; 8000 shows a pending toast, and any other status shows a
			// failure toast with the code.
			if (TextUtils.equals(resultStatus, "9000")) {
				activity.showLoadingDialog();
				sendEmptyMessage(0);
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败

				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					// 其他值判断为支付失败
					Toast.makeText(activity, "支付失败" + resultStatus, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
