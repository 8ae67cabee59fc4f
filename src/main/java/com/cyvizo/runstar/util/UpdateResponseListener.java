/*
 * Handles the update check response for UpdateChecker. It compares the server's "version" with the
 * installed version, then shows the update dialog or reports that the app is up to date. It
 * reports business errors through the callback and a toast. The loading dialog is hidden on every
 * path.
 */
package com.cyvizo.runstar.util;

import com.cyvizo.runstar.activity.BaseContextHelper;

import org.json.JSONObject;

class UpdateResponseListener implements BaseContextHelper.ResultCallback {
    final UpdateChecker owner;

    UpdateResponseListener(UpdateChecker owner) {
        this.owner = owner;
    }

    public void onResponse(JSONObject response, int i, boolean success) {
        String versionUpdate;
        double version = AppUtils.getAppVersion(this.owner.context);
        double newVersion = 0.0d;
        if (success) {
            String info = response.optString(ParseData.Base.RP_INFO);
            JSONObject data = response.optJSONObject(ParseData.Base.RP_DATA);
            if (data != null) {
                try {
                    // A missing or non-numeric version reads as "" or bad text, so parsing fails
                    // and newVersion stays 0, which never triggers an update.
                    newVersion = Double.parseDouble(JsonUtil.getStringOrEmpty(data, "version"));
                } catch (NumberFormatException e) {
                    newVersion = 0.0d;
                }
                versionUpdate = JsonUtil.getStringOrEmpty(data, "downloadurl");
                String content = JsonUtil.getStringOrEmpty(data, "content");
                // Versions compare as doubles: "1.10" parses to 1.1, which is lower than 1.9.
                if (newVersion > version) {
                    this.owner.showUpdateDialog(versionUpdate, content);
                } else {
                    this.owner.notifyLatestVersion();
                }
            } else {
                // A successful reply without a data object is treated as an error and its info
                // message is shown to the user.
                if (owner.callback != null) {
                    owner.callback.onError(info);
                }
                this.owner.toaster.showToast(info);
            }
        } else {
            // An unsuccessful reply is reported the same way as being up to date.
            this.owner.notifyLatestVersion();
        }
        this.owner.hideLoading();
    }

    /**
     * Transport failures only close the loading dialog; no callback method or toast fires.
     */
    public void onFailure(String message, int statusCode) {
        this.owner.hideLoading();
    }
}
