/*
 * Opens the district picker from the discovery screen with request code 1. SelectedDistrict
 * reports a chosen district back with result code 12 and the pick in the "Data" extra.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.Intent;
import android.view.View;

class OpenDistrictClickListener implements View.OnClickListener {
	final DiscoveryActivity activity;

	OpenDistrictClickListener(DiscoveryActivity discoveryActivity) {
		super();
		this.activity = discoveryActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity,SelectedDistrict.class);
		activity.startActivityForResult(intent , 1);
	}

}
