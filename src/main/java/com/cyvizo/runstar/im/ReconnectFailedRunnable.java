/*
 * Moves an interruption from ReconnectThread onto the manager's handler and reports it there to
 * the connection listener as a reconnection failure.
 */
package com.cyvizo.runstar.im;

/**
 * 重新连接异常
 * 
 *
 */
class ReconnectFailedRunnable implements Runnable {
	final ReconnectThread reconnector;
	final InterruptedException cause;

	ReconnectFailedRunnable(ReconnectThread myReconnectThread, InterruptedException e) {
		this.reconnector = myReconnectThread;
		this.cause = e;
	}

	public void run() {
		reconnector.manager.getConnectionListener().reconnectionFailed(cause);
	}
}
