/*
 * Sends the password-reset request with act set and posts the server reply, whatever its type, to
 * the activity's handler as message 0. The receiving handler tells a VCodeResult from a
 * PluginsResult by type.
 */
package com.cyvizo.runstar.activity.user;

import android.os.Message;

import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ForgetPwdRequest implements Runnable {
    private final ForgetPwdActivity activity;
    private final String username;
    private final String vcode;
    private final String pwd;
    private final ApiClient client;

    ForgetPwdRequest(ForgetPwdActivity activity, String username, String vcode, String password, ApiClient client) {
        this.activity = activity;
        this.username = username;
        this.vcode = vcode;
        this.pwd = password;
        this.client = client;
    }

    @Override
    public void run() {
        List<NameValuePair> nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("act", "set"));
        nameValuePairs.add(new BasicNameValuePair("appName", AppUtils.getAppName(activity)));
        // Null fields are left out rather than sent empty; with only a username set, the list
        // holds act, appName and username, plus creationTime when it is set.
        if (this.username != null) {
            nameValuePairs.add(new BasicNameValuePair("username", username));
        }
        if (this.vcode != null) {
            nameValuePairs.add(new BasicNameValuePair("vcode", vcode));
        }
        if (this.pwd != null) {
            nameValuePairs.add(new BasicNameValuePair("pwd", pwd));
        }
        // Zero means no code has been issued yet; after one is sent, the stored creation time of
        // that code is echoed back.
        if (activity.lastTickTime != 0L) {
            nameValuePairs.add(new BasicNameValuePair("creationTime", String.valueOf(activity.lastTickTime)));
        }
        // The network call runs on whatever thread runs this Runnable, and its untyped result is
        // passed on unchanged.
        Object localObject = this.client.postVCode(nameValuePairs);
        Message localMessage = activity.handler.obtainMessage(0, localObject);
        activity.handler.sendMessage(localMessage);
    }
}
