/*
 * A loading dialog built from view_loading_dialog. The constructor sets up the wheel and the
 * message view and blocks closing by outside touches. create() decides whether back can cancel it,
 * and setMessage() shows or hides the text.
 */
package com.cyvizo.runstar.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.view.dialog.ProgressWheelHelper;
import com.cyvizo.runstar.view.dialog.ProgressWheel;

/**
 * A small dialog with a spinning wheel and an optional message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    /**
     * Package-private, so other code gets instances through create().
     */
    LoadingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.view_loading_dialog);
        messageView = (TextView) findViewById(R.id.loading_message);
        new ProgressWheelHelper(context).initProgressWheel((ProgressWheel) findViewById(R.id.loading_wheel));
        // Only outside touches are blocked here; whether back cancels the dialog is left to
        // create().
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog create(Context context) {
        return create(context, false);
    }

    public static LoadingDialog create(Context context, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        // create(context) passes false, so by default neither back nor an outside touch closes the
        // dialog.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /** An empty message shows the wheel alone. */
    public LoadingDialog setMessage(String message) {
        messageView.setText(message);
        // A null or empty message makes the text view GONE, so the layout shrinks to the wheel
        // alone.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }
}
