/*
 * Scrolls the strip of selected thumbnails to its right end so the newest thumbnail is visible.
 */
package com.cyvizo.runstar.activity;

class ScrollToEndRunnable implements Runnable {
    final ImageSelectListener outer;

    ScrollToEndRunnable(ImageSelectListener listener) {
        this.outer = listener;
    }

    public void run() {
        // off is how much wider the strip is than its scroll view. For example, 500 px of
        // thumbnails in a 320 px view gives 180, and when all of them fit, nothing scrolls.
        int off = this.outer.activity.selectedLayout.getMeasuredWidth() - this.outer.activity.scrollView.getWidth();
        if (off > 0) {
            this.outer.activity.scrollView.smoothScrollTo(off, 0);
        }
    }
}
