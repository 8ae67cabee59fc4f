/*
 * Checks the server for a newer app version and drives the update dialog. checkUpdate shows a
 * loading dialog and sends the request. UpdateResponseListener then either calls showUpdateDialog
 * or notifyLatestVersion and hides the loading dialog. DownloadClickListener and
 * CancelClickListener read context, callback, updateDialog and downloadStyle from this object,
 * which is why those fields are package-visible.
 */
package com.cyvizo.runstar.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.cyvizo.runstar.activity.BaseContextHelper;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.net.HttpUtil;
import com.cyvizo.runstar.view.LoadingDialog;

import java.util.HashMap;

public class UpdateChecker {

    public static interface UpdateCallback {

        public void onDialogReady(Dialog dialog);

        /**
         * 业务处理错误
         */
        public void onError(String msg);

        /**
         * 关闭界面
         */
        public void onClose();
    }

    ToastUtils toaster;
    Context context;

    /**
     * Optional; when null, the listeners fall back to toasts and dismissing the dialog themselves.
     */
    UpdateCallback callback;

    protected LoadingDialog loadingDialog = null;

    private boolean showLatestTip = true;

    /**
     * Set only by showUpdateDialog, so it is null when onDialogReady is reached before any dialog
     * was shown.
     */
    Dialog updateDialog;

    public UpdateChecker(Context context) {
        this.context = context;
        toaster = new ToastUtils(context);
    }

    public UpdateChecker(Context context, UpdateCallback callback) {
        this(context);
        this.callback = callback;
    }

    protected void showLoading(String text, boolean cancelable) {
        // An existing dialog is reused, so cancelable only applies on first creation after a
        // hideLoading.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(context, cancelable);
        }
        if (!TextUtils.isEmpty(text)) {
            loadingDialog.setMessage(text);
        }

        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes the next showLoading create a fresh dialog.
            loadingDialog = null;
        }
    }

    public void checkUpdate() {
        // With no network nothing is shown and no callback fires.
        if (NetworkStateChecker.getInstance(context).isNetworkAvailable()) {
            showLoading("", false);
            // The cast requires context to be an Activity for checks; the constructors accept any
            // Context.
            BaseContextHelper contextHelper = new BaseContextHelper(
                    (Activity) context);

            // When updateUrl is empty, HttpUtil.getInstance is called before building the request
            // URL from it.
            if (TextUtils.isEmpty(HttpUtil.updateUrl))
                HttpUtil.getInstance(context);

            contextHelper.sendFormRequest(HttpUtil.updateUrl + "?"
                            + ImUtils.getQueryString(), new HashMap<String, String>(),
                    false);

            contextHelper.setResultCallback(new UpdateResponseListener(this));
        }
    }

    public void notifyLatestVersion() {
        if (showLatestTip)
            toaster.showToast("已是最新版本，还是再等等吧！");

        // Passes updateDialog even here, which is null unless an update dialog was shown earlier.
        if (callback != null)
            callback.onDialogReady(updateDialog);
    }

    public void showUpdateDialog(final String url, String content) {

        LogUtil.logError("donewVersionUpdate", url);
        // Both listeners keep a reference back to this checker; the final false argument is passed
        // through to createConfirmDialog.
        updateDialog = AppUtils.createConfirmDialog(context, "发现新版本", content,
                "更新", "取消", new DownloadClickListener(this, url),
                new CancelClickListener(this), false);

        updateDialog.show();
    }

    public void setShowLatestTip(boolean showLatestTip) {
        this.showLatestTip = showLatestTip;
    }

    /**
     * Not used by this class itself; DownloadClickListener sends it to the download service as the
     * "downloadStyle" extra.
     */
    private int downloadStyle;

    public int getDownloadStyle() {
        return downloadStyle;
    }

    public void setDownloadStyle(int downloadStyle) {
        this.downloadStyle = downloadStyle;
    }
}
