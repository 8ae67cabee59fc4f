/*
 * Queues the sport-type load, the area load and the notify task on the ThreadManager, which runs
 * them one after another in that order.
 */
package com.cyvizo.runstar.util.thread;

class PreloadTask implements Runnable {
 	final ThreadManager manager;

	PreloadTask(ThreadManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.addTask(manager.new SportTypeLoadTask());
		manager.addTask(manager.new AreaLoadTask());
		manager.addTask(manager.new NotifyTask());
	}
}
