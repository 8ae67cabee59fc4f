/*
 * EditText that shows a clear icon in its right compound slot while it has focus and holds text,
 * and empties the text when that icon is tapped. Focus and text-change callbacks, both registered
 * on itself, decide whether the icon shows. The touch handler checks whether a release lands on
 * the icon.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cyvizo.runstar.R;

/**
 * 功能：自定义带清除功能的EditText
 */
public class ClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {
    private boolean hasFocus;
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 of the compound drawables is the right one. A drawable set in the layout is
        // reused; otherwise a default resource is loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.clear_edit_btn);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here once to
        // its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // This only acts while the icon is shown, so a release in the right padding with the
            // icon hidden does nothing.
            if (getCompoundDrawables()[2] != null) {
                // The hit zone spans from the icon's left edge to the inner right padding. For
                // example, with width 400, total right padding 60 and right padding 10, x must
                // fall between 340 and 390.
                boolean touchClearArea = e.getX() > (getWidth() - getTotalPaddingRight())
                        && (e.getX() < (getWidth() - getPaddingRight()));
                if (touchClearArea) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            // On gaining focus, the icon shows only if there is already text.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
