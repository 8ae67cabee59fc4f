/*
 * Volley success listener that casts the reply to JSONObject and hands it, with this request's
 * code, to the helper for handling.
 */
package com.cyvizo.runstar.activity;

import com.android.volley.Response;

import org.json.JSONObject;

class JsonResponseListener implements Response.Listener {

    final BaseContextHelper helper;
    final int requestCode;

    JsonResponseListener(BaseContextHelper baseContextHelper,
                         int requestType) {
        helper = baseContextHelper;
        requestCode = requestType;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        // Null replies are ignored, so the helper never receives them.
        if (response != null) {
            helper.handleResponse(response, requestCode);
        }
    }
}
