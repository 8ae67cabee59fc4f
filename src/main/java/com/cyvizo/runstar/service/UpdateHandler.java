/*
 * Handles DownloadUpdateService status messages on the handler's thread. Progress, completion with
 * install, and failure with a toast are each passed on to dispatchStatus.
 */
package com.cyvizo.runstar.service;

import android.os.Handler;
import android.os.Message;

import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.ToastUtils;

import java.io.File;

class UpdateHandler extends Handler {
	final DownloadUpdateService service;

	UpdateHandler(DownloadUpdateService svc) {
		super();
		service = svc;
	}

	@Override
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
        	switch (msg.what) {
			case 3: // 下载中
				// Progress comes from the service's lastProgress, not from msg.obj.
				service.dispatchStatus(msg.what, null, service.lastProgress);
				break;
			case 2: // 下载完成
				// Resetting lastProgress lets the next download report from 0. The install starts
				// and the service stops before the notification is cleared or the broadcast is
				// sent.
				service.lastProgress = 0;	
				File file = (File) msg.obj;
				LogUtil.logException("-------------2--------------", file.getPath(), null);
				AppUtils.installApk(file, service.context);
				service.stopSelf();
				
				service.dispatchStatus(msg.what, file, 0);
				break;
			case 4: { // 下载失败
				ToastUtils toast = new ToastUtils(service.context);
				toast.showToastWithDuration(msg.obj.toString(), false);
				service.dispatchStatus(msg.what, null, 0);
				break;
			}

			default:
				break;
			}
        }
	}
}
