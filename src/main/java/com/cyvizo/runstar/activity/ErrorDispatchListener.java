/*
 * Volley error listener for one request code: it logs the failure, turns it into a readable
 * message through the helper's request tracker, and reports that message.
 */
package com.cyvizo.runstar.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvizo.runstar.util.LogUtil;

class ErrorDispatchListener implements Response.ErrorListener{
    final BaseContextHelper helper;

    ErrorDispatchListener(BaseContextHelper baseContextHelper,
                          int requestType) {
        helper = baseContextHelper;
        requestCode = requestType;
    }

    final int requestCode;
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtil.logException(BaseContextHelper.TAG, "-onErrorResponse--"
                + volleyError.getMessage(), volleyError);

        String error = helper.requestTracker.getErrorMessage(volleyError);
        // With a callback, the screen gets onFailure with this request's code plus kind 3, which
        // MessageHandler shows as a prompt dialog; without one, only kind 5, a toast, is sent.
        if (helper.callback != null) {
            helper.callback.onFailure(error,
                    requestCode);
            helper.sendMessage(error, 3);
        } else {
            helper.sendMessage(error, 5);
        }
    }
}
