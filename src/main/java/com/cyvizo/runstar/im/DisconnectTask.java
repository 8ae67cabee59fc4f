package com.cyvizo.runstar.im;

import com.cyvizo.runstar.im.helper.AppLog;

class DisconnectTask implements Runnable {

	private final XmppManager manager;
	private final XmppManager service;

	public DisconnectTask(XmppManager manager) {
		this.manager = manager;
		this.service = manager;
	}

	@Override
	public void run() {
		if (this.service.isConnected()) {
			AppLog.log(XmppManager.TAG,
					"terminatePersistentConnection()... run()");
			this.service.getConnection().removePacketListener(
					this.service.getPacketListener());
			// a closing the manager asks for is no status change for a login waiting on the next one
			this.service.getConnection().removeConnectionListener(
					this.service.getConnectionListener());
			this.service.getConnection().disconnect();
			AppLog.log(XmppManager.TAG,
					"terminatePersistentConnection disconnect()...");
			this.manager.broadcastUpdate();
		}
		this.service.runNextTask();
	}
}
