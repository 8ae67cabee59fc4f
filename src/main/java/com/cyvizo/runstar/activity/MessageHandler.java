/*
 * Handler on a given looper that turns numbered messages into UI: codes 1 and 2 hide and show one
 * shared loading dialog, 3 and 4 show a prompt dialog, and 5 a toast. Messages for an absent or
 * finishing helper are dropped, and any exception is logged rather than rethrown.
 */
package com.cyvizo.runstar.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.ToastUtils;
import com.cyvizo.runstar.view.LoadingDialog;

/**
 * 可通过消息机制产生相应的界面响应：
 * 提示窗，加载动画等
 */
public class MessageHandler extends Handler{

	String tag = "BaseActivityHandler";
	protected Dialog dialog;
	private LoadingDialog loadingDialog;

	BaseContextHelper helper;

	public MessageHandler(Looper looper, BaseContextHelper helper) {
		super(looper);
		this.helper = helper;
	}

	/**
	 * Number of show-loading requests not yet matched by a hide; the loading dialog is closed only
	 * when this falls to zero or below.
	 */
	int pendingCount = 0;

	@Override
	public void handleMessage(Message msg) {
		try{
			if (helper == null || helper.isFinishing()) return;
			switch (msg.what) {
			case 1: // 隐藏加载动画
				pendingCount--;
				if(pendingCount<=0 && loadingDialog!=null){
					try{
						loadingDialog.dismiss();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				break;
			case 2: // 显示加载动画
				// Only the first show of a burst creates a dialog: two shows then one hide leave
				// the count at 1 with the dialog open, and a second hide closes it. Resetting to 0
				// before the increment clears any negative count left by extra hides.
				if (pendingCount <= 0) {

					loadingDialog = LoadingDialog.create(helper.getActivity());
						// msg.obj must be non-null because its text becomes the dialog message; a
						// null here is caught by the outer handler and logged.
						loadingDialog.setMessage(msg.obj.toString());

					if(!helper.isFinishing()){
						try{
							loadingDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					pendingCount = 0;
				}
				pendingCount++;
				// Every show makes the loading dialog cancelable again, undoing an earlier
				// setLoadingCancelable(false).
				if(loadingDialog!=null)
					loadingDialog.setCancelable(true);

				break;
			case 3: // 提示窗
				dialog = AppUtils.createSimpleDialog(helper.getActivity(), null, msg.obj.toString(), null);
				dialog.show();
				break;
			case 4: // 提示窗，确定后关闭界面
				// The OK listener finishes the activity, so message 4 suits errors that should end
				// the screen.
				dialog = AppUtils.createSimpleDialog(helper.getActivity(), null, msg.obj.toString(), new DialogOkListener(this));
				dialog.show();
				break;
			case 5: // Toast
				ToastUtils toast = new ToastUtils(helper.getActivity());
				toast.showToast(msg.obj.toString());
				break;
			}
		}catch(Exception ex){
			
			LogUtil.logException(tag, "BaseActivityHandler", ex);
		}
		
		
	}

	/**
	 * Closes both dialogs and resets the count so that the next show starts a fresh loading
	 * dialog.
	 */
	public void dismissDialogs() {
		try{
			if(dialog != null){
				dialog.dismiss();
				dialog = null;
			}

			if(loadingDialog !=null){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			pendingCount = 0;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	void setLoadingCancelable(boolean cancelable) {
		if (loadingDialog != null) loadingDialog.setCancelable(cancelable);
	}
}
