/*
 * Opens one SQLite database per process, named after the user logged in when it is first
 * requested, and creates or migrates the three chat tables. ChatMessageDao gets it through
 * getInstance and depends on the tables made in onCreate and on the hasReaded columns that
 * onUpgrade adds.
 */
package com.cyvizo.runstar.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.util.LogUtil;

public class DataBaseOpenHelper extends SQLiteOpenHelper {
    /**
     * Built on the first getInstance call and reused for the rest of the process; a later login
     * under another name still gets this helper and its file.
     */
    public static DataBaseOpenHelper instance;
    private static final String TAG = DataBaseOpenHelper.class.getName();

    public static DataBaseOpenHelper getInstance(Context context) {
        if (instance == null) {
            String username = LoginPreferences.init(context.getApplicationContext()).getUsername();
            AppLog.log(TAG, "DataBaseOpenHelper getInstance:" + username);
            // one database file per logged-in user
            String str = username;
            // A null or empty username falls back to the file name default.
            if (TextUtils.isEmpty(username)) {
                str = "default";
            }
            instance = new DataBaseOpenHelper(context.getApplicationContext(), str);
        }
        return instance;
    }

    private DataBaseOpenHelper(Context context, String str) {
        // Schema version 2; an existing version-1 file goes through onUpgrade when it is first
        // opened.
        super(context, str, null, 2);
    }

    /**
     * Runs only when the file does not exist yet. The logged strings are not executed; the three
     * execSQL calls create the tables with hasReaded already present, so a new version-2 file
     * never needs onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        AppLog.logThrowable(TAG, "CREATE TABLE  IF NOT EXISTS user (userId TEXT NOT NULL, nickName TEXT  ,  PRIMARY KEY (userId ) )", null);
        AppLog.logThrowable(TAG, "CREATE TABLE  IF NOT EXISTS user (userId TEXT NOT NULL, nickName TEXT  ,  PRIMARY KEY (userId ) )", null);
        AppLog.logThrowable(TAG, "CREATE TABLE IF NOT EXISTS message_user (id   INTEGER PRIMARY KEY AUTOINCREMENT,fromUser TEXT NOT NULL, msgType INTEGER , msgViewType INTEGER , nickName TEXT , hasReaded INTEGER , msgDateTime TEXT NOT NULL , msgContent TEXT, UNIQUE (fromUser ASC))", null);
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS chat_message (id   INTEGER PRIMARY KEY AUTOINCREMENT,fromUser TEXT NOT NULL, toUser TEXT  DEFAULT '', msgType INTEGER , hasReaded INTEGER , nickName TEXT , msgViewType INTEGER , msgDateTime TEXT NOT NULL , msgContent TEXT  )");
        sQLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS user (userId TEXT NOT NULL, nickName TEXT  ,  PRIMARY KEY (userId ) )");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS message_user (id   INTEGER PRIMARY KEY AUTOINCREMENT,fromUser TEXT NOT NULL, msgType INTEGER , msgViewType INTEGER , nickName TEXT , hasReaded INTEGER , msgDateTime TEXT NOT NULL , msgContent TEXT, UNIQUE (fromUser ASC))");
    }

    /**
     * Only a starting version of 1 adds the hasReaded columns; any other starting version returns
     * without changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        switch (i) {
            case 1:
                LogUtil.logError(TAG, "onUpgrade------->");
                addHasReadedColumn(sQLiteDatabase);
                return;
            default:
                return;
        }
    }

    /**
     * DEFAULT 0 marks every message and summary stored before the upgrade as unread.
     */
    private void addHasReadedColumn(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE chat_message ADD hasReaded INTEGER DEFAULT 0");
        sQLiteDatabase.execSQL("ALTER TABLE message_user ADD hasReaded INTEGER DEFAULT 0");
    }
}
