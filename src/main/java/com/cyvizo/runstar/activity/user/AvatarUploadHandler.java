/*
 * Turns avatar-upload outcomes, posted as Handler messages, into an error text and then redraws
 * the activity's round head image. When there is an error it shows the local photo file; when
 * there is none it shows the server copy for the user's mobile number. Messages 0 and 5 carry the
 * server result and also hide the loading view, while messages 1 to 4 only set a fixed error text.
 */
package com.cyvizo.runstar.activity.user;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.ImageUtil;

class AvatarUploadHandler extends Handler {
    private final MyInfoEditActivity activity;
    /**
     * Kept across messages, so a what value outside 0 to 5 reuses the text left by the previous
     * message.
     */
    String errorText = "";

    AvatarUploadHandler(MyInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
            case 5:
                if (message.obj != null) {
                    PluginsResult result = (PluginsResult) message.obj;
                    // The error code is compared as a string, so a code of 1 becomes "1" and
                    // counts as success; the resulting null errorText selects the remote image
                    // below.
                    if (result != null && ("" + result.getErrorcode()).equals("1")) {
                        errorText = null;
                    } else {
                        errorText = "服务器错误！";
                    }
                } else {
                    errorText = "发生异常!";
                }
                activity.hideLoading();
                break;
            case 1:
                errorText = "服务器错误！";
                break;
            case 2:
                errorText = "图片读写错误(文件错误)！";
                break;
            case 3:
                errorText = "图片读写错误(内存错误)！";
                break;
            case 4:
                errorText = "出现一个错误！";
                break;
        }
        if (!TextUtils.isEmpty(errorText)) {
            // On failure the image falls back to the local file at getPhotoPath, with login_logo
            // as placeholder and rounded options sized from 60 dp.
            ImageLoader.getInstance().displayImage("file:///" + activity.getPhotoPath(), activity.headImage, ImageUtil.createRoundedOptions(R.drawable.login_logo, AppUtils.dpToPx(activity, (float) 60.0f)), null);
            activity.contextHelper.toast.showToast(errorText);
        } else {
            ImageLoader.getInstance().displayImage(AppUtils.resolveImageUrlForContext(activity, activity.mobile, true), activity.headImage, ImageUtil.createRoundedOptions(R.drawable.login_logo, AppUtils.dpToPx(activity, (float) 60.0f)), null);
        }
    }
}
