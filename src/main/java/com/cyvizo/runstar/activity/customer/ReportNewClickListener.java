package com.cyvizo.runstar.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.ImageAblumActivity;

/**
 * The image slots open the album with the current paths (result 1); the title's right button
 * compresses the chosen images and then submits.
 */
class ReportNewClickListener implements View.OnClickListener {
    final ReportNew activity;

    ReportNewClickListener(ReportNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img1:
            case R.id.img2:
            case R.id.img3:
                Intent intent = new Intent(activity, ImageAblumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList", activity.imagePaths);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.btn_right:
                activity.loadThumbnails();
                break;
            default:
                break;
        }
    }
}
