/*
 * Starts ActivityNew for a result when clicked, passing a title bar entity and the detail's
 * activityId; the result comes back to ActivityDetail under its requestCode.
 */
package com.cyvizo.runstar.runstar.activity.act;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.bean.TitleBarEntity;

class SignUpClickListener implements View.OnClickListener {

	final ActivityDetail detail;

	SignUpClickListener(ActivityDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(detail, ActivityNew.class);
		intent.putExtra("TB", new TitleBarEntity("我要报名", "", -1));
		intent.putExtra("activityID", detail.activityId);
		detail.startActivityForResult(intent,detail.requestCode);
	}
}
