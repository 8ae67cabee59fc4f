/*
 * Click router for the new repair screen: any of the three image slots opens the album picker with
 * the current image paths and expects a result under request code 1, while the right-hand button
 * starts the activity's thumbnail task.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.ImageAblumActivity;

class RepairNewClickListener implements View.OnClickListener {
    final RepairNew activity;
    RepairNewClickListener(RepairNew activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three slots share one picker call, so the list of paths rather than the tapped
            // slot decides what the picker receives.
            case R.id.img1:
            case R.id.img2:
            case R.id.img3:
                Intent intent =new Intent(this.activity,ImageAblumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList", activity.imagePaths);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent,1);
                break;
            case R.id.btn_right:
                activity.startThumbnailTask();
                break;
            default:
                break;
        }
    }
}
