package com.cyvizo.runstar.view.xfreshview;

/**
 * Folds the header of an XRefreshView away once its pinned time after a refresh has passed.
 */
class CollapseHeaderTask implements Runnable {
    final XRefreshView view;

    CollapseHeaderTask(XRefreshView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.collapseHeader();
    }
}
