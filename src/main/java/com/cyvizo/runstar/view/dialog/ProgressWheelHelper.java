package com.cyvizo.runstar.view.dialog;

import android.content.Context;

/**
 * Gives a ProgressWheel the app's look (green bar on a pale rim, width in dp) and starts it.
 */
public class ProgressWheelHelper {
    private final Context context;

    public ProgressWheelHelper(Context context) {
        this.context = context;
    }

    public void initProgressWheel(ProgressWheel wheel) {
        float density = context.getResources().getDisplayMetrics().density;
        wheel.setBarWidth((int) (3 * density));
        wheel.setBarColor(0xFF60BE74);
        wheel.setRimColor(0x2260BE74);
        wheel.spin();
    }
}
