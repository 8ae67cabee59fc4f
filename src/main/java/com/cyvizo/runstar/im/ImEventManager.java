package com.cyvizo.runstar.im;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Hands chat events (the connection status) to the screens that registered for them. Screens are
 * held weakly, so a closed screen drops out by itself.
 */
public class ImEventManager {
	private static ImEventManager instance;
	private final ArrayList<WeakReference<ImMessageListener>> listeners = new ArrayList<WeakReference<ImMessageListener>>();

	public interface ImMessageListener {
		void onEvent(int type);
	}

	private ImEventManager() {
	}

	public static synchronized ImEventManager getInstance() {
		if (instance == null) {
			instance = new ImEventManager();
		}
		return instance;
	}

	public synchronized void register(ImMessageListener listener) {
		listeners.add(new WeakReference<ImMessageListener>(listener));
	}

	synchronized void notifyEvent(int type) {
		Iterator<WeakReference<ImMessageListener>> it = listeners.iterator();
		while (it.hasNext()) {
			ImMessageListener listener = it.next().get();
			if (listener == null) {
				it.remove();
			} else {
				listener.onEvent(type);
			}
		}
	}
}
