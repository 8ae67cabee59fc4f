/*
 * Empty screen: it sets no layout and ignores responses, failures and network changes.
 */
package com.cyvizo.runstar.activity;

import org.json.JSONObject;

public class AreaActivity extends BaseActivity {

	@Override
	public void initViews() {

	}

	@Override
	public void onResponse(JSONObject response, int requestCode, boolean success) {

	}

	@Override
	public void onFailure(String errorMessage, int requestCode) {

	}

	@Override
	public void onNetworkChanged(boolean isConnected) {

	}

}
