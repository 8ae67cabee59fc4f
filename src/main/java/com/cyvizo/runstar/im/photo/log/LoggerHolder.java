/*
 * Holds one static Logger, a LogcatLogger created when the class is first loaded, and returns it
 * to every caller.
 */
package com.cyvizo.runstar.im.photo.log;

public final class LoggerHolder {
    private static Logger instance;
    static {
        instance = new LogcatLogger();
    }

    public static Logger getInstance(){
        return instance;
    }
}
