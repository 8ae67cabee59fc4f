/*
 * Runs an app-update download, started by an intent that carries a url and a downloadStyle extra.
 * onStartCommand sets up a status-bar notification for notification style, posts an initial
 * progress message and starts a DownloadThread. That thread and UpdateHandler share the
 * package-private fields apkFile, cancelled and lastProgress. Status codes 3 (downloading), 2
 * (done) and 4 (failed) pass from the thread through the handler into dispatchStatus, which either
 * updates or cancels the notification or sends an UPDATE_ACTION broadcast.
 */
package com.cyvizo.runstar.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.LogUtil;

import java.io.File;

public class DownloadUpdateService extends Service {
	public static String UPDATE_ACTION = "com.cyvizo.runstar.service.DownloadUpdateService";
	public static int STYLE_BROADCAST = 1;
	public static int STYLE_NOTIFICATION = 0;
	
	/**
	 * The same id is used for notify, for cancel and as the PendingIntent request code, so each
	 * update replaces the one notification.
	 */
	private final int notificationId = 100;
	private RemoteViews remoteViews;
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent contentIntent;
	String apkFileName = "";
	
	private int downloadStyle = STYLE_NOTIFICATION;
	public String downloadDir = "";
	
	Context context;
	File apkFile = null;
	boolean cancelled = false;
	int lastProgress = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// Both names come from the package name: a folder named after the package, holding a file
		// named after the package with .apk added.
		downloadDir = AppUtils.getAppPackageName(context) + "/";
		apkFileName = AppUtils.getAppPackageName(context) + ".apk";
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(TextUtils.isEmpty(apkFileName)) {
			apkFileName = AppUtils.getAppPackageName(context) + ".apk";
		}
		// With a null intent no setup is done and no download starts.
		if (intent != null) {
			downloadStyle = intent.getIntExtra("downloadStyle", STYLE_NOTIFICATION);
			String url = intent.getStringExtra("url");
			
			if (downloadStyle == STYLE_NOTIFICATION) {
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				remoteViews = new RemoteViews(context.getPackageName(),R.layout.update_statusbar);
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
				contentIntent = PendingIntent.getActivity(context, notificationId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				notification = new Notification.Builder(context)
						.setContentTitle(getString(R.string.app_name))
						.setContentText("自动更新")
						.setContentIntent(contentIntent)
						.build();
				notification.iconLevel = 10;
				notification.icon = android.R.drawable.stat_sys_download;

				notification.tickerText = getString(R.string.app_name) + "更新";
				notification.when = System.currentTimeMillis();
				notification.defaults = Notification.DEFAULT_LIGHTS;
				notification.contentView = remoteViews;
				notification.contentIntent = contentIntent;
				
				notificationManager.notify(notificationId, notification);
			}
			if (downloadStyle == STYLE_BROADCAST) {

			}
			// 3: 下载中
			Message message = handler.obtainMessage(3, 0);
			handler.sendMessage(message);
			
			startDownloadThread(url);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void startDownloadThread(final String url){
		Thread downloadThread = new DownloadThread(this, url);
		downloadThread.start();
	}

	/**
	 * In notification style this must run after onStartCommand has built the notification fields.
	 * Broadcast style sends what and download_precent, plus filePath when a file is given.
	 */
	final void dispatchStatus(int status, File file, int downloadPercent){
		if(downloadStyle == STYLE_BROADCAST) {
			Intent intent = new Intent();
			intent.setAction(UPDATE_ACTION);
			if (file != null) {
				LogUtil.logException("-------------3--------------", file.getPath(), null);
				intent.putExtra("filePath", file.getPath());
			}
			intent.putExtra("what",status);
			intent.putExtra("download_precent",downloadPercent);
			DownloadUpdateService.this.sendBroadcast(intent);
		}
		
		if (downloadStyle == STYLE_NOTIFICATION) {
			switch (status) {
				case 3: // 下载中
					// RemoteViews are rebuilt on each update so the notification shows only the
					// latest text and bar, e.g. 45 shows 已下载45% and a bar at 45 of 100.
					remoteViews = new RemoteViews(context.getPackageName(), R.layout.update_statusbar);
					remoteViews.setTextViewText(R.id.tvProcess, "已下载"+downloadPercent+"%");
					remoteViews.setProgressBar(R.id.progress, 100, downloadPercent, false);
					notification.contentView = remoteViews;
					notification.contentIntent = contentIntent;
					notificationManager.notify(notificationId, notification);
					break;
				case 4: // 下载失败
					notificationManager.cancel(notificationId);
					break;
				case 2: // 下载完成
					notificationManager.cancel(notificationId);
					break;
				default:
					break;
			}
		}
	}
	
	
	/**
	 * The handler is created along with the service, so it binds to the looper of the thread that
	 * builds the service, and DownloadThread's messages are handled there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new UpdateHandler(this);
}
