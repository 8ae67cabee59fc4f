/*
 * Opens or closes the fragment's city popup when the city button is tapped.
 */
package com.cyvizo.runstar.runstar.activities;

import android.view.View;

class CityClickListener implements View.OnClickListener {
    final ActivityListFragment fragment;

    CityClickListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showCityPopup();
    }
}
