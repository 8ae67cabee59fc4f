/*
 * Handles what the image compress task reports for a new post: finished compression starts submit,
 * while an oversized file or a failed read hides the loading view and shows a toast.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.os.Handler;
import android.os.Message;

class BlogNewHandler extends Handler{

    public static final int MSG_FILE_TOO_BIG = 6;
    public static final int MSG_COMPRESS_FINISH = 5;
    public static final int MSG_READ_FAIL = 7;

    final BlogNewActivity activity;
    BlogNewHandler(BlogNewActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COMPRESS_FINISH:
                activity.submit();
                break;
            case MSG_FILE_TOO_BIG:
                activity.hideLoading();
                activity.contextHelper.toast.showToast("您上传的文件似乎太大了(限10M)");
                break;
            // A read failure doesn't stop the task's loop, so MSG_COMPRESS_FINISH still arrives
            // and submit runs with the files that did compress.
            case MSG_READ_FAIL:
                activity.hideLoading();
                activity.contextHelper.toast.showToast("读取文件失败!");
                break;
            default:
                break;
        }
    }
}
