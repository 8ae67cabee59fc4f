/*
 * Shows the about layout; its setContentView goes through BaseActivity, which binds the title bar,
 * registers this screen as result callback and calls the empty initViews.
 */
package com.cyvizo.runstar.activity;

import android.os.Bundle;

import com.cyvizo.runstar.R;

import org.json.JSONObject;

public class About extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void onResponse(JSONObject response, int requestCode,boolean success) {
		
	}

	@Override
	public void onFailure(String errorMessage, int requestCode) {
		
	}

	@Override
	public void onNetworkChanged(boolean isConnected) {

		
	}
}
