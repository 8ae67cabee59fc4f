/*
 * Pull-to-refresh resets the fragment's page to 1 so the response replaces the list. Pull-to-load
 * increments page so the response appends rows. Both then call loadActivities.
 */
package com.cyvizo.runstar.runstar.activities;

import com.cyvizo.runstar.view.xfreshview.XRefreshView;

class  ActivityListRefreshListener extends XRefreshView.SimpleXRefreshListener{

    final ActivityListFragment fragment;
    ActivityListRefreshListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {


        this.fragment.page = 1;
        this.fragment.loadActivities();
    }



    @Override
    public void onLoadMore(boolean isSilence) {
        this.fragment.page++;
        this.fragment.loadActivities();
    }

}
