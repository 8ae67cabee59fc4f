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
			// a close asked for here is not reported (2013): a login waiting for its status would take it as its failure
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
