package com.cyvizo.runstar.view;

import android.view.View;

/**
 * The cancel button of SearchViewTitle: clears the search text.
 */
class CancelClickListener implements View.OnClickListener {
    final SearchViewTitle title;

    CancelClickListener(SearchViewTitle title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        title.searchInput.setText("");
    }
}
