package com.cyvizo.runstar.activity.customer;

import android.view.View;

import com.cyvizo.runstar.util.ActivityNavigator;

import java.util.ArrayList;

/**
 * A row's images button: shows the report's images in the image pager.
 */
class ReportImagesClickListener implements View.OnClickListener {
	final ReportListActivity.RepairReportAdapter adapter;
	final ArrayList<String> images;

	ReportImagesClickListener(ReportListActivity.RepairReportAdapter adapter, ArrayList<String> images) {
		this.adapter = adapter;
		this.images = images;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.showImagePager(adapter.context, images, 0, false);
	}
}
