/*
 * Builds the registration request with act get and posts the server reply, whatever its type, to
 * the activity's handler as message 0. Only non-null text fields go into the request. For example,
 * a username with null nickname, pwd and vcode and sex 0 gives act, appName, username and sex "0",
 * plus creationTime once a code has been issued.
 */
package com.cyvizo.runstar.activity.user;

import android.os.Message;

import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class RegisterRequest implements Runnable {
    private final RegisterUserActivity activity;
    private final String username;
    private final String nickname;
    private final String pwd;
    private final String vcode;
    private final int sex;
    private final ApiClient client;

    RegisterRequest(RegisterUserActivity activity, String username, int sex, String nickname, String pwd, String vcode, ApiClient client) {
        this.activity = activity;
        this.username = username;
        this.sex = sex;
        this.nickname = nickname;
        this.pwd = pwd;
        this.vcode = vcode;
        this.client = client;
    }

    @Override
    public void run() {
        List<NameValuePair> nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("act", "get"));
        nameValuePairs.add(new BasicNameValuePair("appName", AppUtils.getAppName(activity)));

        if (this.username != null) {
            nameValuePairs.add(new BasicNameValuePair("username", username));
        }
        // sex is always sent, as decimal text, even when every optional field is null.
        nameValuePairs.add(new BasicNameValuePair("sex", "" + sex));
        if (this.nickname != null) {
            nameValuePairs.add(new BasicNameValuePair("nickname", nickname));
        }
        if (this.pwd != null) {
            nameValuePairs.add(new BasicNameValuePair("pwd", pwd));
        }
        if (this.vcode != null) {
            nameValuePairs.add(new BasicNameValuePair("vcode", vcode));
        }
        // lastSendTime stays 0 until a code has been issued; after that, the creation time from
        // the VCodeResult is sent as creationTime.
        if (activity.lastSendTime != 0L) {
            nameValuePairs.add(new BasicNameValuePair("creationTime", String.valueOf(activity.lastSendTime)));
        }
        // The network call blocks the thread running this Runnable, and the untyped reply is left
        // for the handler to sort by type.
        Object localObject = this.client.postVCode(nameValuePairs);
        Message localMessage = activity.handler.obtainMessage(0, localObject);
        activity.handler.sendMessage(localMessage);
    }
}
