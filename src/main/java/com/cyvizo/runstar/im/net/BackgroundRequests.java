/*
 * Starts the card fetch and card update tasks, each on a new thread, with results coming back as
 * handler messages tagged with msgCode.
 */
package com.cyvizo.runstar.im.net;

import android.content.Context;
import android.os.Handler;

import com.cyvizo.runstar.im.entity.UserCard;

public class BackgroundRequests {

	/**
	 * The lock covers only creating and starting the thread; the task itself runs outside it.
	 */
	public static  synchronized void startUpdateCard(Context context, UserCard myCard, 
			Handler handler, int msgCode) {
		new Thread(new UpdateCardTask(myCard , context, handler, msgCode)).start();
	}

	public static  synchronized void startFetchCard(Context context, Handler handler,
			String jid, String myJid, int msgCode) {
		new Thread(new FetchCardTask(jid, context, myJid, handler, msgCode)).start();
	}
}
