/*
 * Scrolls the strip to its right end. For example, 600px of content in a 400px view scrolls to
 * x=200, and content that fits does not scroll.
 */
package com.cyvizo.runstar.im.album;

class ScrollToEndRunnable implements Runnable {
	final ImageToggleListener outer;

	ScrollToEndRunnable(ImageToggleListener imageToggleListener) {
		outer = imageToggleListener;
	}

	public void run() {
		int i = outer.albumActivity.selectedLayout.getMeasuredWidth() - outer.albumActivity.scrollView.getWidth();
		if (i > 0) {
			outer.albumActivity.scrollView.smoothScrollTo(i, 0);
		}
	}
}
