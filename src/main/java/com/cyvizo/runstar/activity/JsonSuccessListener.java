/*
 * Volley success listener that logs each JSON reply at debug level and forwards it with its
 * request code to the helper's response handling.
 */
package com.cyvizo.runstar.activity;

import com.android.volley.Response;
import com.cyvizo.runstar.util.LogUtil;

import org.json.JSONObject;

class JsonSuccessListener implements Response.Listener{
    final BaseContextHelper helper;
    final int requestCode;

    JsonSuccessListener(BaseContextHelper baseContextHelper,
                        int requestType) {
        helper = baseContextHelper;
        requestCode = requestType;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        // Unlike the delivery listener, this goes through helper.handleResponse instead of calling
        // the callback directly, and it skips null replies.
        if (response != null) {
            LogUtil.logDebug(BaseContextHelper.TAG, response.toString());
            helper.handleResponse(response, requestCode);
        }
    }
}
