/*
 * Retries location lookup by calling the fragment's requestLocation when the locate prompt is
 * tapped.
 */
package com.cyvizo.runstar.runstar.activities;

import android.view.View;

class LocationClickListener implements View.OnClickListener {
    final ActivityListFragment fragment;

    LocationClickListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestLocation();
    }

}
