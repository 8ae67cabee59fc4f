/*
 * Runs the delayed layer requests of BdMapGuideActivity on the looper it is given: message 1 asks
 * the activity to show its custom layer, message 2 hides the SDK's customized layer, and other
 * codes are ignored.
 */
package com.cyvizo.runstar.activity.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

class GuideHandler extends Handler {
    final BdMapGuideActivity activity;

    GuideHandler(BdMapGuideActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.showCustomLayer();
        } else if(msg.what == 2){
            BNRouteGuideManager.getInstance().showCustomizedLayer(false);
        }
    }
}
