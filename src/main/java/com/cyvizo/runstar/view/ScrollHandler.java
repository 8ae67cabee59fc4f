package com.cyvizo.runstar.view;

import android.os.Handler;
import android.os.Message;

/**
 * Follows a MyScrollView after the finger is lifted: while the fling still moves it, reports the
 * new offset to its listener and looks again 5 ms later.
 */
class ScrollHandler extends Handler {
	final MyScrollView view;

	ScrollHandler(MyScrollView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (view.scrollY != view.getScrollY()) {
			view.scrollY = view.getScrollY();
			if (view.listener != null) {
				view.listener.onScroll(view.scrollY);
			}
			sendMessageDelayed(obtainMessage(), 5);
		}
	}
}
