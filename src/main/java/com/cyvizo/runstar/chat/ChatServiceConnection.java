package com.cyvizo.runstar.chat;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvizo.runstar.im.service.aidl.ICoreService;

class ChatServiceConnection implements ServiceConnection {
	
	ChatServiceConnection(ChatPannel2 chatPannel) {
        this.pannel = chatPannel;
    }

	final ChatPannel2 pannel;

	/**
	 * 聊天服务断开连接
	 */
	@Override
	public void onServiceDisconnected(ComponentName componentname) {
		// Clears both fields, so code that checks serviceBound or imService stops using the lost binder.
		pannel.serviceBound = false;
		pannel.imService = null;
	}
	
	/**
	 * 聊天服务连接
	 */
	@Override
	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		pannel.imService = ICoreService.Stub.asInterface(ibinder);
		try {
			// serviceBound becomes true only after sendCommand succeeds. On RemoteException, imService
			// stays assigned but serviceBound is not set.
			pannel.imService.sendCommand(pannel.toUser);
			pannel.serviceBound = true;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
