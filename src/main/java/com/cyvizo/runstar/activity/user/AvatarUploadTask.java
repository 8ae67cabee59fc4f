/*
 * Uploads the photo at a file path as the user's avatar. The file bytes are Base64-encoded and
 * posted with act setPhoto under the activity's mobile number, and the server result goes back
 * through the activity's handler as message 0. An IOException is reported as message 4 instead.
 */
package com.cyvizo.runstar.activity.user;

import android.os.Message;

import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.net.ApiClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.util.StringUtils;

class AvatarUploadTask implements Runnable {
    private final MyInfoEditActivity activity;
    private final String path;
    private final ApiClient client;

    AvatarUploadTask(MyInfoEditActivity activity, String path, ApiClient client) {
        this.activity = activity;
        this.path = path;
        this.client = client;
    }

    @Override
    public void run() {
        try {
            // The whole file is held in memory twice, once as raw bytes and once as the Base64
            // string.
            byte[] data = ImUtils.readFileBytes(new File(path));
            String imageString = StringUtils.encodeBase64(data);
            List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("act", "setPhoto"));
            params.add(new BasicNameValuePair("username", activity.mobile));
            params.add(new BasicNameValuePair("imageString", imageString));
            PluginsResult uploadResult = client.postUserCheck(params);
            // Posting through the Handler moves the result onto the thread the handler is bound
            // to, where the image view is updated.
            Message message = activity.handler.obtainMessage(0, uploadResult);
            activity.handler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(4);
        }
    }
}
