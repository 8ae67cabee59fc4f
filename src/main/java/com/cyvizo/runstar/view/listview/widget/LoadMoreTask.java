package com.cyvizo.runstar.view.listview.widget;

/**
 * Calls the load-more listener once the list has reached its end.
 */
class LoadMoreTask implements Runnable {
    final ZrcListView listView;

    LoadMoreTask(ZrcListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (listView.loadMoreListener != null) {
            listView.loadMoreListener.onStart();
        }
    }
}
