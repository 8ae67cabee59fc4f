/*
 * Stores and reads instant-message history in the shared per-user SQLite database that
 * DataBaseOpenHelper opens. saveMessage writes each message into chat_message and, in the same
 * transaction, overwrites that conversation's summary row in message_user. getLastMessages lists
 * those summaries, getChatMessages pages through one conversation or a search, and the delete
 * methods remove rows from either table. The two where-clause builders produce SQL text that the
 * query and delete methods splice in after a table name. Nicknames come from the user table, which
 * saveUser fills and which getNickName and the subquery in getLastMessages read.
 */
package com.cyvizo.runstar.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.entity.Pager;
import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.util.LogUtil;

import java.util.ArrayList;

/**
 * Data access for three tables: chat_message holds every message, message_user holds one summary
 * row per conversation (fromUser is unique there), and user maps a userId to a nickName. The
 * helper's one database stays open: the service's thread and the main thread share it.
 */
public class ChatMessageDao {
    /**
     * Static lock shared by every instance; deleteMessages, deleteChatMessage and saveUser
     * synchronize on it, while saveMessage and markMessagesRead do not.
     */
    private static String DB_LOCK = "dblock";
    private DataBaseOpenHelper dbHelper;
    private final String TAG = ChatMessageDao.class.getName();

    public ChatMessageDao(Context context) {
        // Every DAO gets the helper's single instance, so all of them work on the same database
        // file.
        this.dbHelper = DataBaseOpenHelper.getInstance(context);
    }

    /**
     * Builds the clause for a text search: rows whose fromUser or toUser contains str anywhere,
     * limited to msgType 1. Example: O'Neil becomes like '%O''Neil%'.
     */
    public final String buildSearchWhere(String str) {
        // single quotes are doubled so the value stays inside the LIKE literal
        String escaped = str == null ? null : str.replace("'", "''");
        return " where (fromUser like '%" + escaped + "%' or toUser like '%" + escaped + "%') and  msgType=1";
    }

    /**
     * Wraps a value as an SQL string literal with DatabaseUtils.sqlEscapeString, or writes the
     * bare keyword null; under SQL rules fromUser=null matches no row.
     */
    private static String quoteValue(String value) {
        return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Returns a clause starting with " where" for messages between user1 and user2 in either
     * direction, with the msgType 0 condition appended last. Callers append it right after the
     * table name.
     */
    public final String buildChatWhere(String user1, String user2) {
        String quoted = quoteValue(user1);
        String quoted2 = quoteValue(user2);
        StringBuffer stringBuffer = new StringBuffer();
        // Example: user1 a and user2 b give where ((fromUser='a' and toUser='b') or (fromUser='b'
        // and toUser='a')) and msgType=0, so swapping the arguments selects the same rows.
        stringBuffer.append(" where ((").append("fromUser").append("=").append(quoted).append(" and ").append("toUser").append("=").append(quoted2).append(") or (").append("fromUser").append("=").append(quoted2).append(" and ").append("toUser").append("=").append(quoted).append("))");
        stringBuffer.append(" and ").append("msgType").append("=").append(0);
        LogUtil.logError(this.TAG, stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Lists one entry per conversation from message_user. The query orders by id ascending and the
     * loop walks back from the last row, so the highest id, the most recently replaced summary,
     * comes first. An exception returns whatever was added before it.
     */
    public ArrayList<ChatMsg> getLastMessages() {
        ArrayList<ChatMsg> arrayList = new ArrayList<>();
        try {
            SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("select ");
            sb.append("id").append(", ").append("fromUser").append(", ").append("msgType").append(", ").append("msgViewType").append(", ").append("msgContent").append(", ");
            sb.append("msgDateTime").append(", ");
            sb.append("hasReaded").append(", ");
            // Correlated subquery that is null when the user table has no row for this fromUser;
            // the loop then falls back to fromUser as the display name.
            sb.append("(SELECT b.").append("nickName").append(" from ").append("user").append(" as b where b.").append("userId").append("=a.").append("fromUser").append(")");
            sb.append(" as ").append("nickName").append(" ");
            sb.append(" from ").append("message_user").append(" as a");
            sb.append(" order by ").append("id");
            AppLog.logThrowable("getLastMessage---", sb.toString(), null);
            Cursor rawQuery = readableDatabase.rawQuery(sb.toString(), null);
            // An empty table or a null cursor gives an empty list, never null.
            if (rawQuery != null && rawQuery.getCount() > 0) {
                int idColumn = rawQuery.getColumnIndex("id");
                int viewTypeColumn = rawQuery.getColumnIndex("msgViewType");
                int fromColumn = rawQuery.getColumnIndex("fromUser");
                int textColumn = rawQuery.getColumnIndex("msgContent");
                int dateColumn = rawQuery.getColumnIndex("msgDateTime");
                int nickColumn = rawQuery.getColumnIndex("nickName");
                int readColumn = rawQuery.getColumnIndex("hasReaded");
                int typeColumn = rawQuery.getColumnIndex("msgType");
                int count = rawQuery.getCount();
                // rows are read from last to first
                while (count > 0) {
                    // Positions run from count - 1 down to 0, reversing the query order.
                    rawQuery.moveToPosition(count - 1);
                    String date = rawQuery.getString(dateColumn);
                    String from = rawQuery.getString(fromColumn);
                    String text = rawQuery.getString(textColumn);
                    int hasReaded = rawQuery.getInt(readColumn);
                    int chatType = rawQuery.getInt(typeColumn);
                    int msgViewType = rawQuery.getInt(viewTypeColumn);
                    int id = rawQuery.getInt(idColumn);
                    String nickName = rawQuery.getString(nickColumn);
                    ChatMsg chatMsg = new ChatMsg();
                    chatMsg.setDate(date);
                    chatMsg.setFrom(from);
                    chatMsg.setMsgViewType(msgViewType);
                    chatMsg.setText(text);
                    chatMsg.setChatType(chatType);
                    chatMsg.setId(id);
                    chatMsg.setHasReaded(hasReaded);
                    if (nickName != null) {
                        from = nickName;
                    }
                    chatMsg.setFromNick(from);
                    arrayList.add(chatMsg);
                    count--;
                }
            }
            if (rawQuery != null) {
                rawQuery.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.log(this.TAG, arrayList.size() + "-----------------");
        return arrayList;
    }

    /**
     * Sets hasReaded to 1 on the message_user summary for fromId, and only when that summary's
     * msgType is 0; chat_message rows keep their own hasReaded. Failures are swallowed, so the
     * caller cannot tell whether a row changed.
     */
    public void markMessagesRead(String fromId) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("fromUser").append("=?");
            stringBuilder.append(" and ").append("msgType").append("=").append(0);
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("hasReaded", Integer.valueOf(1));
            // fromId is bound as a parameter rather than spliced into the SQL text.
            writableDatabase.update("message_user", contentValues, stringBuilder.toString(), new String[]{fromId});
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Returns one page of messages, oldest first within the page. Type 1 searches with
     * buildSearchWhere on toId, type 0 takes the conversation between toId and fromId, and any
     * other type applies no where clause and pages through all of chat_message.
     */
    public ArrayList<ChatMsg> getChatMessages(String fromId, String toId, int type, Pager pager) {
        pager = ImUtils.normalizePager(pager);
        ArrayList<ChatMsg> arrayList = new ArrayList<>();
        try {
            SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("select ");
            stringBuilder.append("id").append(", ").append("fromUser").append(", ").append("toUser").append(", ").append("msgContent").append(", ").append("nickName").append(", ").append("msgType").append(", ").append("msgViewType").append(", ").append("msgDateTime").append(" ");
            stringBuilder.append(" from ").append("chat_message");
            String buildSearchWhere = type == 1 ? buildSearchWhere(toId) : "";
            if (type == 0) {
                AppLog.logThrowable("------------", buildChatWhere(toId, fromId), null);
                buildSearchWhere = buildChatWhere(toId, fromId);
            }
            stringBuilder.append(buildSearchWhere);
            // LIMIT offset,count: curPage is the number of newest rows skipped and pageSize is the
            // page length. Example: curPage 20 and pageSize 10 skip the 20 newest rows and take
            // the next 10, which the backward loop then lists oldest first.
            stringBuilder.append(" order by ").append("id").append(" DESC").append(" limit ").append(pager.getCurPage()).append(",").append(pager.getPageSize());
            AppLog.logThrowable("", stringBuilder.toString(), null);
            Cursor rawQuery = readableDatabase.rawQuery(stringBuilder.toString(), null);
            if (rawQuery != null && rawQuery.getCount() > 0) {
                int columnIndex = rawQuery.getColumnIndex("id");
                int columnIndex2 = rawQuery.getColumnIndex("msgViewType");
                int columnIndex3 = rawQuery.getColumnIndex("fromUser");
                int columnIndex4 = rawQuery.getColumnIndex("toUser");
                int columnIndex5 = rawQuery.getColumnIndex("msgContent");
                int columnIndex6 = rawQuery.getColumnIndex("msgType");
                int columnIndex7 = rawQuery.getColumnIndex("msgDateTime");
                int columnIndex8 = rawQuery.getColumnIndex("nickName");
                int count = rawQuery.getCount();
                // rows are read from last to first
                while (count > 0) {
                    rawQuery.moveToPosition(count - 1);
                    ChatMsg chatMsg = new ChatMsg();
                    String date = rawQuery.getString(columnIndex7);
                    String from = rawQuery.getString(columnIndex3);
                    String string = rawQuery.getString(columnIndex4);
                    String string2 = rawQuery.getString(columnIndex5);
                    int i = rawQuery.getInt(columnIndex2);
                    int i2 = rawQuery.getInt(columnIndex);
                    int i3 = rawQuery.getInt(columnIndex6);
                    String string3 = rawQuery.getString(columnIndex8);
                    chatMsg.setDate(date);
                    chatMsg.setFrom(from);
                    chatMsg.setTo(string);
                    chatMsg.setText(string2);
                    chatMsg.setId(i2);
                    chatMsg.setChatType(i3);
                    chatMsg.setMsgViewType(i);
                    // fromNick here is the nickName stored with the message at save time, not a
                    // lookup in the user table.
                    chatMsg.setFromNick(string3);
                    arrayList.add(chatMsg);
                    count--;
                }
            }
            if (rawQuery != null) {
                rawQuery.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Removes the conversation summary with id summaryId or key peer and every chat_message row
     * between peer and me in one transaction. Returns the number of summary rows deleted (0 or 1), or 0 if
     * anything throws.
     */
    public int deleteMessages(int summaryId, String peer, String me) {
        int delete;
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            synchronized (DB_LOCK) {
                // The transaction begins and ends inside the lock, so no other holder of DB_LOCK
                // runs between these three deletes.
                writableDatabase.beginTransaction();
                try {
                    delete = writableDatabase.delete("message_user", "id=?", new String[]{String.valueOf(summaryId)});
                    // a row that came in while the list was open has no summary id: its key is peer
                    delete += writableDatabase.delete("message_user", "fromUser=?", new String[]{peer});
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(buildChatWhere(peer, me));
                    // delete() takes the clause without the "where" keyword
                    writableDatabase.delete("chat_message", stringBuilder.toString().replaceFirst("where", ""), null);
                    writableDatabase.setTransactionSuccessful();
                    // Only the summary deletes are counted; chat_message rows removed here do not
                    // add to the result.
                    AppLog.logThrowable(this.TAG, "deleteUserMessage ret:" + delete, null);
                } finally {
                    // When setTransactionSuccessful was skipped by an exception, endTransaction
                    // rolls back all three deletes and both tables stay unchanged.
                    writableDatabase.endTransaction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return delete;
    }

    /**
     * Deletes one chat_message row by primary key and returns 1 if it existed, otherwise 0, also
     * on failure. The conversation summary in message_user is left as it is.
     */
    public int deleteChatMessage(int id) {
        int deleted = 0;
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            synchronized (DB_LOCK) {
                deleted = writableDatabase.delete("chat_message", "id=?", new String[]{String.valueOf(id)});
            }
        } catch (Exception e) {
            e.printStackTrace();
            deleted = 0;
        }
        return deleted;
    }

    /**
     * Saves a message and refreshes its conversation summary together. The summary copies this
     * message's date, text, types, read flag and nickname, so each peer's row reflects the last
     * message saved through this method.
     */
    public void saveMessage(ChatMsg chatMsg) {
        ContentValues contentValues = new ContentValues();
        ContentValues contentValues2 = new ContentValues();
        String toId = ImUtils.parseName(chatMsg.getTo());
        String fromId = ImUtils.parseName(chatMsg.getFrom());
        int msgViewType = chatMsg.getMsgViewType();
        String fromNick = ImUtils.parseName(chatMsg.getFromNick());
        int msgType = chatMsg.getChatType();
        String date = chatMsg.getDate();
        String text = chatMsg.getText();
        int hasReaded = chatMsg.getHasReaded();
        AppLog.log(this.TAG, "saveMessage-1111111111111-->toId:" + toId + ",fromId:" + fromId + ",msgViewType:" + msgViewType + ",nickName:" + fromNick + ",msgType:" + msgType + ",date" + date + ",txt:" + text);
        contentValues.put("fromUser", fromId);
        contentValues.put("toUser", toId);
        contentValues.put("msgDateTime", date);
        contentValues.put("msgContent", text);
        contentValues.put("hasReaded", Integer.valueOf(hasReaded));
        contentValues.put("msgType", Integer.valueOf(msgType));
        contentValues.put("nickName", fromNick);
        contentValues.put("msgViewType", Integer.valueOf(msgViewType));
        contentValues2.put("msgDateTime", date);
        contentValues2.put("hasReaded", Integer.valueOf(hasReaded));
        contentValues2.put("msgContent", text);
        contentValues2.put("msgType", Integer.valueOf(msgType));
        contentValues2.put("msgViewType", Integer.valueOf(msgViewType));
        contentValues2.put("nickName", fromNick);
        // the conversation entry is keyed by the other party, not by the logged-in user
        if (!TextUtils.equals(fromId, LoginPreferences.getInstance().getUsername())) {
            toId = fromId;
        }
        contentValues2.put("fromUser", toId);
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        try {
            writableDatabase.beginTransaction();
            writableDatabase.insert("chat_message", null, contentValues);
            // replace on the unique fromUser deletes the old summary and inserts a new row with a
            // fresh autoincrement id. That new id moves the conversation to the top of
            // getLastMessages, and it is why a summary id read earlier can be stale.
            writableDatabase.replace("message_user", null, contentValues2);
            writableDatabase.setTransactionSuccessful();
            AppLog.log(this.TAG, "save OK---------------");
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.log(this.TAG, "save sorry---------------");
        } finally {
            writableDatabase.endTransaction();
            AppLog.log(this.TAG, "save finally---------------");
        }
    }

    /**
     * Returns the nickname stored for the parsed userId, or the parsed userId itself when no user
     * row exists. A row whose nickName is null yields null. Index 1 is nickName in the select
     * list.
     */
    public String getNickName(String userId) {
        userId = ImUtils.parseName(userId);
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        AppLog.logThrowable(this.TAG, userId + ",select  userId,nickName from user where userId=?", null);
        Cursor rawQuery = readableDatabase.rawQuery("select  userId,nickName from user where userId=?", new String[]{userId});
        if (rawQuery.moveToNext()) {
            AppLog.logThrowable(this.TAG, userId + "," + rawQuery.getString(1), null);
            userId = rawQuery.getString(1);
        }
        rawQuery.close();
        return userId;
    }

    /**
     * Inserts or overwrites the nickname for the parsed userId; REPLACE on the primary key keeps
     * one row per user. Unlike the other writers, this method lets an exception propagate to the
     * caller after endTransaction rolls back.
     */
    public void saveUser(String userId, String nickName) {
        userId = ImUtils.parseName(userId);
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        synchronized (DB_LOCK) {
            writableDatabase.beginTransaction();
            try {
                AppLog.logThrowable(this.TAG, "saveUser strSQL()-->" + userId + "," + nickName, null);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("REPLACE into ").append("user").append("(");
                stringBuilder.append("userId").append(",").append("nickName").append(")");
                stringBuilder.append(" values(?,?)");
                writableDatabase.execSQL(stringBuilder.toString(), new Object[]{userId, nickName});
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        }
    }

    /**
     * Each getter reopens the helper's database if it is already closed, so this call may open it
     * only to close it again. The methods above leave it open: a close under another thread's
     * query or transaction fails that call.
     */
    public void closeDatabases() {
        this.dbHelper.getReadableDatabase().close();
        this.dbHelper.getWritableDatabase().close();
    }
}
