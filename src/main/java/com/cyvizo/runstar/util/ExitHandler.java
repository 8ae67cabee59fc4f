/*
 * Clears the owner's exitPending flag on any message it receives, which ends the two-second
 * double-press window that BackPressExitHelper arms.
 */
package com.cyvizo.runstar.util;

import android.os.Handler;
import android.os.Message;

class ExitHandler extends Handler {
    final BackPressExitHelper owner;

    ExitHandler(BackPressExitHelper owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.owner.exitPending = false;
    }
}
