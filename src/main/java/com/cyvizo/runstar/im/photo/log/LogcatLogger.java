/*
 * Logger that writes to Android logcat at info and debug priority, returning Log's count of bytes
 * written.
 */
package com.cyvizo.runstar.im.photo.log;

import android.util.Log;

public class LogcatLogger implements Logger {
    @Override
    public int info(String tag, String msg) {
        return Log.i(tag, msg);
    }

    @Override
    public int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }
}
