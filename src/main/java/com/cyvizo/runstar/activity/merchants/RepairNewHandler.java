/*
 * Receives ImageCompressTask's result codes: 5 submits the repair, while 6 (a file over 10 MB) and
 * 7 (a read failure) hide the loading state, show a toast and cancel requests tagged 201.
 */
package com.cyvizo.runstar.activity.merchants;

import android.os.Handler;
import android.os.Message;

class RepairNewHandler extends Handler {
    final RepairNew activity;
    RepairNewHandler(RepairNew activity){
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                activity.submit();
                break;
            case 6://10M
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
