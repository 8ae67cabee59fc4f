/*
 * Click handler for the guide page's finish button: it records that the app has been opened
 * before, then leaves for the main screen and closes the guide.
 */
package com.cyvizo.runstar.activity;

import android.view.View;

import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.LocationPrefs;

class GuideFinishClickListener implements View.OnClickListener{

    final GuidePageActivity activity;

    GuideFinishClickListener(GuidePageActivity guidePageActivity) {
        activity = guidePageActivity;
    }

    @Override
    public void onClick(View v) {
        new LocationPrefs(this.activity).setNotFirstIn();
        ActivityNavigator.goToMainAndFinish(this.activity);
        this.activity.finish();
    }
}
