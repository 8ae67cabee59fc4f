/*
 * Click handler shared by ActivityDetail's two tabs. It maps the txt_1 and txt_2 view IDs to pager
 * pages 0 and 1 and ignores any other view. Tab highlighting then follows through
 * PageChangeListener when the page actually changes.
 */
package com.cyvizo.runstar.runstar.activity.act;

import android.view.View;

import com.cyvizo.runstar.R;

class TabClickListener implements View.OnClickListener {
    final ActivityDetail activity;

    TabClickListener(ActivityDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.txt_1:
            activity.viewPager.setCurrentItem(0);
            break;
        case R.id.txt_2:
            activity.viewPager.setCurrentItem(1);
            break;

        default:
            break;
        }
    }
}
