/*
 * Routes clicks on AboutMeActivity's menu rows. Each row's tag is a CommonData whose string key,
 * parsed as an integer, picks feedback, service agreement, sharing or the update check, and whose
 * value gives the title.
 */
package com.cyvizo.runstar.runstar.activity;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.activity.user.FeedBackActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.ShareHelper;

class NavItemClickListener implements View.OnClickListener
{
    final AboutMeActivity activity;

    NavItemClickListener(AboutMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        CommonData data = (CommonData) v.getTag();
        // A non-numeric key makes Integer.valueOf throw; numeric keys other than 1 to 4 fall to
        // default and do nothing.
        int key = Integer.valueOf(data.getStrKey());
        String title = data.getStrValue();
        switch (key)
        {
        case 1:
            // Feedback opens only while CoreService.running is set; otherwise a login prompt is
            // shown instead.
            if (!CoreService.running)
            {
                AppUtils.showLoginPrompt(activity);
            }
            else
            {
                Intent feedback = new Intent();
                // The row's title reaches the feedback screen inside a TitleBarEntity stored under
                // the key "TB".
                feedback.putExtra("TB", new TitleBarEntity(title, "", -1));
                feedback.setClass(activity, FeedBackActivity.class);
                activity.startActivity(feedback);
            }
            break;
        case 2:
            ActivityNavigator.openServiceAgreement(activity);
            break;
        case 4:
            // Runs the manual check, which shows the latest-version tip, unlike the silent
            // start-up check.
            activity.checkAppUpdate();
            break;
        case 3:
            ShareHelper.share(activity);
            break;
        default:
            break;
        }
    }
}
