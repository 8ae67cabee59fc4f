/*
 * Settings screen built from a pull list whose header holds a NavSecView menu with offline-map and
 * logout entries, handled by UserCenterClickListener. Results that return with request code 4
 * carry a CommonData whose string key selects an app-wide broadcast.
 */
package com.cyvizo.runstar.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.adapter.UserCenterAdapter;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.view.NavSecView;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import org.json.JSONObject;

/**
 * 个人中心
 *
 * @ClassName: UserCenterActivity
 */
public class UserCenterActivity extends BaseActivity {

    private ZrcListView listView;

    /**
     * onActivityResult acts only on results whose request code matches this value; the parameter
     * of the same name shadows it there, hence this.requestCode.
     */
    private final int requestCode = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        contextHelper.titleBarEntity = new TitleBarEntity("设置", "");
        setContentView(R.layout.common_listview_withheader);
    }

    @Override
    public void initViews() {

        listView = (ZrcListView) findViewById(R.id.listview);

        ZrcHeaderView headerView = new ZrcHeaderView(this);
        // Colour 0 is fully transparent in ARGB, so the pull header's text and circle, and the
        // footer circle, are drawn invisible.
        headerView.setTextColor(0);
        headerView.setCircleColor(0);
        listView.setHeadable(headerView);

        ZrcFooterView footerView = new ZrcFooterView(this);
        footerView.setCircleColor(0);
        listView.setFootable(footerView);
        listView.setScrollingCacheEnabled(false);

        // Inflated without a parent, then attached as the list's header before the adapter is set.
        View headerContainer = LayoutInflater.from(this).inflate(R.layout.view_user_center_header, null);
        NavSecView nsv = (NavSecView) headerContainer.findViewById(R.id.nav_list);
        nsv.setOnClickItem(new UserCenterClickListener(this));
        nsv.addItems(MenuProvider.getOfflineMapSettings(), MenuProvider.getLogoutMenu());

        listView.addHeaderView(headerContainer);
        listView.setAdapter(new UserCenterAdapter());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored. Key "1" broadcasts the exit action, key "2" the other
        // action, and any other key does nothing.
        if (data != null && requestCode == this.requestCode) {
            CommonData m = (CommonData) data.getParcelableExtra("Data");
            String type = m.getStrKey();
            if (type.equals("1")) {
                // exit
                contextHelper.sendBroadcastAction("com.cyvizo.runstar.exit");
            }
            if (type.equals("2")) {
                contextHelper.sendBroadcastAction("com.cyvizo.runstar.chage");
            }
        }
    }

    /**
     * The network and API callbacks are empty because this screen sends no requests of its own.
     */
    @Override
    public void onNetworkChanged(boolean isConnected) {

    }

    @Override
    public void onResponse(JSONObject response, int action, boolean flag) {

    }

    @Override
    public void onFailure(String errorString, int action) {

    }

}
