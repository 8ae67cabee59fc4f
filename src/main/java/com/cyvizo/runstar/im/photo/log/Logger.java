/*
 * Tag-based info and debug logging contract, reached through LoggerHolder.
 */
package com.cyvizo.runstar.im.photo.log;

public interface Logger {
    int info(String tag, String msg);
    int debug(String tag, String msg);
}
