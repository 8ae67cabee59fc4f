/*
 * Click handler on the HTML screen that opens the login screen with the reg extra set to true and
 * then finishes the HTML screen.
 */
package com.cyvizo.runstar.activity;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.activity.user.LoginActivity;

class RegisterClickListener  implements View.OnClickListener{
    final HtmlActivity activity;

    RegisterClickListener(HtmlActivity htmlActivity) {
        activity = htmlActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("reg", true);
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
