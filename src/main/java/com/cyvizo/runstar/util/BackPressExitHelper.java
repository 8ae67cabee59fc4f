/*
 * Implements the press-back-twice-to-exit rule. The first back press shows a toast and arms a
 * two-second window. A second press inside that window finishes the activity. ExitHandler closes
 * the window by clearing exitPending when the delayed message arrives.
 */
package com.cyvizo.runstar.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class BackPressExitHelper {
    private Context context;

    public BackPressExitHelper(Context context) {
        this.context = context;
    }

    /**
     * True only between a first press and the delayed message, and read on every press to choose
     * between warning and finishing.
     */
    public boolean exitPending = false;

    /**
     * Built with the no-argument Handler constructor, so the helper must be created on a thread
     * with a Looper.
     */
    Handler exitHandler = new ExitHandler(this);

    public void handleAction(int action) {
        switch (action) {
            case 0:
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void onBackPressed() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(context.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // The delayed message reaches ExitHandler after 2000 ms, so a second press at 1.5 s
            // finishes the activity and a press at 2.5 s warns again.
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            ((Activity) context).finish();
        }
    }

}
