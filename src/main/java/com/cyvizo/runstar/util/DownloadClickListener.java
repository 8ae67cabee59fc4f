/*
 * Handles the update dialog's confirm button. It starts the download service with the package URL
 * and the owner's download style, then shows a toast. Finally it lets the owner's callback close
 * the screen, or dismisses the dialog itself when no callback is set.
 */
package com.cyvizo.runstar.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvizo.runstar.service.DownloadUpdateService;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;
    final String url;

    DownloadClickListener(UpdateChecker owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(DownloadUpdateService.UPDATE_ACTION);
        intent.putExtra("url", this.url);
        intent.putExtra("downloadStyle", this.owner.getDownloadStyle());
        // Restricting the intent to this app's package makes it explicit; Android rejects
        // startService with an implicit intent from version 5.0 on.
        intent.setPackage(AppUtils.getAppPackageName(this.owner.context));
        this.owner.context.startService(intent);
        new ToastUtils(this.owner.context).showToast("开始下载");
        // When a callback exists, the dialog is not dismissed here; onClose is expected to tear
        // down the screen that holds it.
        if (this.owner.callback != null) {
            this.owner.callback.onClose();
        } else {
            dialog.dismiss();
        }
    }
}
