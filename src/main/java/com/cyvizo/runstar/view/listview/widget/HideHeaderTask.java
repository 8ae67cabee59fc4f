package com.cyvizo.runstar.view.listview.widget;

/**
 * Folds the header away a moment after a refresh has ended, so its result stays readable.
 */
class HideHeaderTask implements Runnable {
    final ZrcListView listView;

    HideHeaderTask(ZrcListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.hideHeader();
    }
}
