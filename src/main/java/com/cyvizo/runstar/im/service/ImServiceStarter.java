package com.cyvizo.runstar.im.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyvizo.runstar.im.helper.LoginPreferences;

/**
 * Starts the chat service and keeps it in the foreground while it runs.
 */
public class ImServiceStarter {
	/** Prefix of the chat service's actions. */
	public static final String ACTION_PREFIX = "com.cyvizo.runstar";

	private static final int NOTIFICATION_ID = 1001;
	private static final String CHANNEL_ID = "im_service";

	/**
	 * Loads the saved login and starts the chat service.
	 */
	public static void start(Context context) {
		LoginPreferences.init(context.getApplicationContext());
		Intent intent = new Intent(CoreServiceLauncher.CORE_SERVICE_ACTION);
		intent.setPackage(context.getPackageName());
		// the service goes to the foreground in init, so from API 26 on it is started as such
		if (Build.VERSION.SDK_INT >= 26) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	/**
	 * Run by the service on every command: the saved login is loaded and the service shows its
	 * ongoing notification (the "remove" command takes it away).
	 */
	@SuppressWarnings("deprecation")
	public static void init(CoreService service) {
		LoginPreferences.init(service.getApplicationContext());
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) service
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天服务",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(service, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(service);
		}
		CharSequence appName = service.getApplicationInfo().loadLabel(service.getPackageManager());
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(appName)
				.setContentText("聊天服务运行中")
				.setOngoing(true);
		service.startForeground(NOTIFICATION_ID, builder.getNotification());
	}
}
