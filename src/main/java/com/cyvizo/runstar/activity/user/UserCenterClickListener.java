/*
 * Opens a screen for a user-center menu item. The clicked view's tag holds a CommonData whose key,
 * parsed as an integer, picks the target activity and its extras. The chosen activity is then
 * started for a result.
 */
package com.cyvizo.runstar.activity.user;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.activity.SelectListDialogActivity;
import com.cyvizo.runstar.activity.map.OfflineMapManagerActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.runstar.activity.AboutMeActivity;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.ServerConfig;

class UserCenterClickListener implements View.OnClickListener {

    final UserCenterActivity activity;

    UserCenterClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a CommonData. Any other tag throws ClassCastException, and a missing tag
        // throws NullPointerException.
        CommonData commonData = (CommonData) view.getTag();
        // The key must be a decimal string such as "2". Otherwise Integer.valueOf throws
        // NumberFormatException.
        int tag = Integer.valueOf(commonData.getStrKey());
        Intent intent = null;
        int requestCode = 0;

        switch (tag) {
            case 1://离线地图
                intent = new Intent();
                intent.setClass(activity, OfflineMapManagerActivity.class);
                break;
            case 2://关于应用
                intent = new Intent();
                intent.setClass(activity, AboutMeActivity.class);
                intent.putExtra("TB", new TitleBarEntity("关于", ""));
                intent.putExtra("QRURL", ServerConfig.getBaseUrl() + "test.apk");
                intent.putExtra("DESC", "扫描下载我吧");
                break;
            case 3://选择列表
                intent = new Intent();
                intent.setClass(activity, SelectListDialogActivity.class);
                intent.putExtra("CommonData", MenuProvider.getExitMenus());
                // The result from the selection dialog returns to the activity's onActivityResult
                // with request code 4. The other items keep code 0.
                requestCode = 4;
                break;
        }

        // A key outside 1 to 3 leaves intent null, so the click does nothing.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
