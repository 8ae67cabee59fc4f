package com.cyvizo.runstar.view.notboringactionbar;

/**
 * Moves a KenBurnsView on to its next image.
 */
class SwapImageTask implements Runnable {
    final KenBurnsView view;

    SwapImageTask(KenBurnsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.showNext();
    }
}
