package com.cyvizo.runstar.activity.merchants;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filterable;

/**
 * The search header's text watcher: filters the list's adapter by the typed text.
 */
class RepairSearchWatcher implements TextWatcher {
	final Filterable adapter;

	RepairSearchWatcher(Filterable adapter) {
		this.adapter = adapter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		adapter.getFilter().filter(s);
	}
}
