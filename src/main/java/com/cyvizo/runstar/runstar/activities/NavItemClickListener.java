/*
 * Routes taps on the personal menu items. Logged-out users get the login prompt; logged-in users
 * get the screen chosen by the item's CommonData key.
 */
package com.cyvizo.runstar.runstar.activities;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.runstar.activity.act.MyActListActivity;
import com.cyvizo.runstar.runstar.activity.blog.BlogNewActivity;
import com.cyvizo.runstar.runstar.activity.blog.MyAttBlogListActivity;
import com.cyvizo.runstar.runstar.activity.sportsplace.MySportReserveActivity;

class NavItemClickListener implements View.OnClickListener {
    final MyInfoFragment fragment;

    NavItemClickListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        if (!this.fragment.isLoggedIn) {
            this.fragment.openLoginScreen();
        } else {
            Intent intent = null;
            // Each item view carries its CommonData as its tag. The key must parse as an integer,
            // or Integer.valueOf throws.
            CommonData data = (CommonData) v.getTag();
            int strId = Integer.valueOf(data.getStrKey());
            String strTitle = data.getStrValue();

            // Each key opens a screen, and the key doubles as its request code.
            switch (strId) {

                // Key 1 opens the activity list with a fixed title. Keys 3 and 4 use the item's
                // own text as title; for example, key 3 opens MyAttBlogListActivity titled with
                // strTitle.
                case 1:
                    intent = new Intent();
                    TitleBarEntity tb = new TitleBarEntity("我的活动", "", -1);
                    intent.putExtra("TB", tb);
                    intent.setClass(fragment.getActivity(), MyActListActivity.class);
                    break;
                case 2:
                    intent = new Intent(fragment.getActivity(), MySportReserveActivity.class);
                    break;
                case 3:
                case 4:
                    intent = new Intent(fragment.getActivity(), strId == 3 ? MyAttBlogListActivity.class : BlogNewActivity.class);
                    intent.putExtra("TB", new TitleBarEntity(strTitle, "", -1));
                    break;
                // For any other key, intent stays null and nothing starts.
                default:
                    intent = null;
                    break;
            }

            if (intent != null) {
                // Started from the fragment, so the result returns to
                // MyInfoFragment.onActivityResult under the same key.
                fragment.startActivityForResult(intent, strId);
            }

        }

    }
}
