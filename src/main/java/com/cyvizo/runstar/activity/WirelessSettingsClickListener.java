/*
 * Click handler that opens the system wireless settings screen from the helper's activity, where
 * the user can turn on a network connection.
 */
package com.cyvizo.runstar.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WirelessSettingsClickListener implements View.OnClickListener{

final BaseContextHelper helper;

    WirelessSettingsClickListener(BaseContextHelper baseContextHelper) {
        helper = baseContextHelper;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        helper.activity.startActivity(intent);
    }
}
