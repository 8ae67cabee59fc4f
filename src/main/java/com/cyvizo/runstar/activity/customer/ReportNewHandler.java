package com.cyvizo.runstar.activity.customer;

import android.os.Handler;
import android.os.Message;

/**
 * Messages from CompressImagesTask: 5 submits, 6 (a file over 10 MB) and 7 (a file that could not
 * be read) stop the submit.
 */
class ReportNewHandler extends Handler {
    final ReportNew activity;

    ReportNewHandler(ReportNew activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                activity.submit();
                break;
            case 6:
                activity.hideLoading();
                activity.contextHelper.toast.showToast("您上传的文件似乎太大了(限10M)");
                activity.contextHelper.cancelRequestsByTag(201);
                break;
            case 7:
                activity.hideLoading();
                activity.contextHelper.toast.showToast("读取文件失败!");
                activity.contextHelper.cancelRequestsByTag(201);
                break;
        }
    }
}
