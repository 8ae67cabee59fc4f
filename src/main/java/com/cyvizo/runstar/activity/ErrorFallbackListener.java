/*
 * Volley error listener for requests that carry no request code: it logs the error, gets a
 * readable message from the request tracker and reports it.
 */
package com.cyvizo.runstar.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvizo.runstar.util.LogUtil;

class ErrorFallbackListener implements Response.ErrorListener{
    final BaseContextHelper helper;

    ErrorFallbackListener(BaseContextHelper baseContextHelper) {
        helper = baseContextHelper;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtil.logException(BaseContextHelper.TAG, "onErrorResponse:"
                + volleyError.getMessage(), volleyError);

        String error = helper.requestTracker.getErrorMessage(volleyError);
        // The callback receives -1 as the request code and the message is also sent as kind 3, a
        // prompt; without a callback only kind 5, a toast, is sent.
        if (helper.callback != null) {
            helper.callback.onFailure(error,
                    -1);
            helper.sendMessage(error, 3);
        } else {
            helper.sendMessage(error, 5);
        }

    }
}
