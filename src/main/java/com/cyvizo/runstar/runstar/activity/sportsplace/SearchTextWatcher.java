package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.text.Editable;
import android.text.TextWatcher;

import org.json.JSONArray;

/**
 * Clearing the search text drops the results of the last search; a search runs on the
 * keyboard's search action.
 */
class SearchTextWatcher implements TextWatcher {
    final BdMapSearchPlaceActivity activity;

    SearchTextWatcher(BdMapSearchPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().isEmpty()) {
            activity.adapter.setResults(new JSONArray());
            activity.adapter.notifyDataSetChanged();
        }
    }
}
