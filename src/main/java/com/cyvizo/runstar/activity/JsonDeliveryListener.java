/*
 * Volley success listener for requests with no request code: it logs the JSON reply and passes it
 * straight to the helper's callback as a success.
 */
package com.cyvizo.runstar.activity;

import com.android.volley.Response;
import com.cyvizo.runstar.util.LogUtil;

import org.json.JSONObject;

class JsonDeliveryListener implements Response.Listener{
    final BaseContextHelper helper;

    JsonDeliveryListener(BaseContextHelper baseContextHelper) {
        helper = baseContextHelper;
    }

    @Override
    public void onResponse(Object response) {
        deliverResponse((JSONObject)response);
    }

    public void deliverResponse(JSONObject response) {
        // Replies are dropped when there is no callback or the body is null; the callback sees
        // request code -1 and success true.
        if (helper.callback != null && response != null) {
            LogUtil.logError(BaseContextHelper.TAG, response.toString());
            helper.callback.onResponse(response, -1,
                    true);
        }
    }
}
