/*
 * Opens ImagePagerActivity for a report row, turning the row's JSON image array into the URL list
 * and passing the remark as the HTML "desc".
 */
package com.cyvizo.runstar.activity.customer;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.activity.ImagePagerActivity;
import com.cyvizo.runstar.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * A handled report's info button: shows the repair's images with the handler's remark.
 */
class ReportImageViewListener implements View.OnClickListener {
	final ReportListActivity.RepairReportAdapter adapter;
	final JSONArray images;
	final String description;

	ReportImageViewListener(ReportListActivity.RepairReportAdapter adapter, JSONArray images, String description) {
		this.adapter = adapter;
		this.images = images;
		this.description = description;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
		// A null array becomes an empty list, so the pager always receives a non-null
		// "IMAGES_URLS".
		intent.putStringArrayListExtra("IMAGES_URLS", images == null ? new ArrayList<String>() : JsonUtil.toStringList(images));
		intent.putExtra("desc", description);
		adapter.context.startActivity(intent);
	}
}
