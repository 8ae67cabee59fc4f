package com.cyvizo.runstar.view;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvizo.runstar.view.dialog.ConfirmDialog;

/**
 * Shows the delete confirmation: confirming answers 0, cancelling (button or back) answers 1 and
 * then reaches the cancel listener.
 */
public class DialogHelper {

    public static void showConfirmDialog(Context context, DialogInterface.OnCancelListener cancelListener,
                                                  DialogListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleText("提示").setMessageText("确定删除吗？").setPositiveText("删除").setNegativeText("取消");
        dialog.setConfirmListener(new DeleteConfirmListener(listener));
        dialog.setOnCancelListener(new DeleteCancelListener(cancelListener, listener));
        dialog.show();
    }

    public interface DialogListener {
        /** 0 confirm, 1 cancel. */
        void onDialogClick(int which);
    }
}
