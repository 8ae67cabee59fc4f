/*
 * A search title bar that inflates its layout and exposes the text input and the cancel button to
 * callers. A click on the cancel button is handed to a CancelClickListener built with this view.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvizo.runstar.R;

public class SearchViewTitle extends LinearLayout {
    TextView cancelButton;
    EditText searchInput;

    public SearchViewTitle(Context context) {
		super(context);
        initView();
	}

	 public SearchViewTitle(Context context, AttributeSet attr) {
		super(context, attr);
        initView();
	}
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_view_title, this, true);
        searchInput= (EditText) findViewById(R.id.et_search);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Overridden with an empty body, so any call leaves the background from the layout unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        //不能设置颜色
    }
    public TextView getBtnCancel(){
        return cancelButton;
    }
    public EditText getSearchTextView(){
        return searchInput;
    }

}
