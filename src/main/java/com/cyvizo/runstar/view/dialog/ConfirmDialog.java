/*
 * Builds a confirm dialog whose texts, icon choice and visible buttons live in fields until its
 * views exist. Each setter stores its value and calls bindViews, which does nothing before
 * onCreate has looked up the views; onCreate then binds everything once, so setters may be called
 * before or after show. The two buttons are wired to ConfirmButtonListener and
 * DismissButtonListener, and the confirm one reads confirmListener from this dialog at click time,
 * so a listener set at any point before the click is used.
 */
package com.cyvizo.runstar.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvizo.runstar.R;

/**
 * A confirm dialog: optional icon and title, a message, and a cancel and a confirm button. The
 * confirm button calls the ConfirmListener (which dismisses the dialog itself), or only dismisses
 * when there is none; cancel dismisses. Setters return the dialog so that they chain.
 */
public class ConfirmDialog extends Dialog {
    /** Type 3 shows the warning icon, type 4 the image given by setImageResource. */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WARNING = 3;
    public static final int TYPE_CUSTOM_IMAGE = 4;
    /** Button modes: 1 confirm only, 2 cancel only, 3 both. */
    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_NEGATIVE = 2;

    private final int type;
    /**
     * A bit mask of BUTTON_POSITIVE and BUTTON_NEGATIVE; the default 3 shows both buttons and 0
     * hides both.
     */
    private int buttonMode = BUTTON_POSITIVE | BUTTON_NEGATIVE;
    private String titleText;
    private String messageText;
    /**
     * Default button labels, used until setPositiveText or setNegativeText replaces them.
     */
    private String positiveText = "确定";
    private String negativeText = "取消";
    /**
     * 0 means no custom image, which leaves the icon hidden even for TYPE_CUSTOM_IMAGE.
     */
    private int imageResId;
    /**
     * Package-private so that ConfirmButtonListener can read it; null makes the confirm button
     * only dismiss.
     */
    ConfirmListener confirmListener;

    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveView;
    private TextView negativeView;

    public ConfirmDialog(Context context) {
        this(context, TYPE_NORMAL);
    }

    public ConfirmDialog(Context context, int type) {
        super(context, R.style.dialog);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_confirm_dialog);
        iconView = (ImageView) findViewById(R.id.confirm_icon);
        titleView = (TextView) findViewById(R.id.confirm_title);
        messageView = (TextView) findViewById(R.id.confirm_message);
        positiveView = (TextView) findViewById(R.id.confirm_positive);
        negativeView = (TextView) findViewById(R.id.confirm_negative);
        positiveView.setOnClickListener(new ConfirmButtonListener(this));
        negativeView.setOnClickListener(new DismissButtonListener(this));
        bindViews();
    }

    private void bindViews() {
        // titleView stays null until onCreate has run, so setters called earlier only keep their
        // values for the later bind.
        if (titleView == null) {
            return;
        }
        if (type == TYPE_WARNING) {
            iconView.setImageResource(R.drawable.confirm_warning);
            iconView.setVisibility(View.VISIBLE);
        } else if (type == TYPE_CUSTOM_IMAGE && imageResId != 0) {
            iconView.setImageResource(imageResId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        titleView.setText(titleText);
        // A null or empty title removes the title row; the message view gets its text but its
        // visibility is not changed here.
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        messageView.setText(messageText);
        positiveView.setText(positiveText);
        negativeView.setText(negativeText);
        // Each button is tested on its own bit: mode 2 gives 2 & 1 = 0, hiding confirm, and 2 & 2
        // = 2, showing cancel.
        positiveView.setVisibility((buttonMode & BUTTON_POSITIVE) != 0 ? View.VISIBLE : View.GONE);
        negativeView.setVisibility((buttonMode & BUTTON_NEGATIVE) != 0 ? View.VISIBLE : View.GONE);
    }

    public ConfirmDialog setTitleText(String title) {
        titleText = title;
        bindViews();
        return this;
    }

    public ConfirmDialog setMessageText(String message) {
        messageText = message;
        bindViews();
        return this;
    }

    public ConfirmDialog setPositiveText(String text) {
        positiveText = text;
        bindViews();
        return this;
    }

    public ConfirmDialog setNegativeText(String text) {
        negativeText = text;
        bindViews();
        return this;
    }

    public ConfirmDialog setButtonMode(int mode) {
        buttonMode = mode;
        bindViews();
        return this;
    }

    public ConfirmDialog setImageResource(int resId) {
        imageResId = resId;
        bindViews();
        return this;
    }

    public ConfirmDialog setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    public interface ConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }
}
