/*
 * Turns an incoming chat-message broadcast into a system notification that opens the chat. On the
 * CoreServiceLauncher notification action it reads the ChatMsg from the message extra and works
 * out a sender id and a display title. It then posts a notification whose tap intent carries the
 * original extras. The notification id and the PendingIntent request code both come from the
 * sender, so a new message from the same sender replaces that sender's notification.
 */
package com.cyvizo.runstar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.helper.JidParser;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.LogUtil;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String TAG = NotificationReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            LogUtil.logDebug(TAG, action);
            // Any other action is ignored; only this action's extras are expected to hold a
            // ChatMsg.
            if (action.equals(CoreServiceLauncher.NOTIFICATION_RECEIVER_ACTION)) {
                Bundle bundle = intent.getExtras();
                ChatMsg entity = bundle.getParcelable("message");
                Intent notifyIntent = ActivityNavigator.createChatIntent(context, entity);
                String from = entity.getFrom();
                String fromStr = ImUtils.substringBefore(from, "@");
                String nick = entity.getFromNick();
                String fromNickNameStr = ImUtils.getDisplayName(nick);
                String content = ImUtils.parseContent(entity.getText());

                // Because of FLAG_UPDATE_CURRENT below, reusing this id for a sender also updates
                // the extras of the existing pending intent.
                int id = Integer.valueOf(JidParser.toNotificationId(fromStr));
                StringBuffer notifyTitle = new StringBuffer();
                // 1: 群聊, 0: 单聊
                if (entity.getChatType() == 1) {
                    if (fromNickNameStr != null) {
                        notifyTitle.append(fromNickNameStr);
                    } else {
                        String room = ImUtils.substringBefore(from, "/");
                        notifyTitle.append(room);
                    }
                } else if (entity.getChatType() == 0) {
                    notifyTitle.append(TextUtils.isEmpty(fromNickNameStr) ? fromStr : fromNickNameStr);
                }
                LogUtil.logError(TAG, "fromNick:" + fromNickNameStr + ",from:" + fromStr);
                // This bare Notification only holds the icon, ticker, time, defaults and flags,
                // which are then copied into the Builder that makes the posted notification.
                Notification notification = new Notification();
                notification.icon = R.drawable.lz;
                notification.tickerText = TextUtils.isEmpty(fromNickNameStr) ? fromStr : fromNickNameStr;
                notification.when = System.currentTimeMillis();
                // Sound and vibration use the system defaults, and auto-cancel removes the
                // notification when it is tapped.
                notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // The whole incoming bundle, including the message, is added to the chat intent.
                notifyIntent.putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, notifyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notification = new Notification.Builder(context)
                        .setSmallIcon(notification.icon)
                        .setTicker(notification.tickerText)
                        .setWhen(notification.when)
                        .setDefaults(notification.defaults)
                        .setAutoCancel(true)
                        .setContentTitle(notifyTitle.toString())
                        .setContentText(content)
                        .setContentIntent(pendingIntent)
                        .build();
                AppLog.info(TAG, entity.getText() + ",来自:" + fromStr + ",id:" + id);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(id, notification);
            }
        }
    }
}
