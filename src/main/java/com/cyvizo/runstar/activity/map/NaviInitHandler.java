/*
 * Receives the navi engine's start-up results for MapUtils.initNavi: success is forwarded to the
 * caller's InitCallback, and failure shows a toast through the stored context. The start and
 * authorization notices are ignored.
 */
package com.cyvizo.runstar.activity.map;

import android.content.Context;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BaiduNaviManager;

final class NaviInitHandler implements BaiduNaviManager.NaviInitListener {
    final MapUtils.InitCallback callback;
    final Context context;

    NaviInitHandler(MapUtils.InitCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onAuthResult(int i, String s) {
    }

    @Override
    public void initSuccess() {
        callback.onInitSuccess();
    }

    @Override
    public void initStart() {

    }

    @Override
    public void initFailed() {
        Toast.makeText(context, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
    }
}
