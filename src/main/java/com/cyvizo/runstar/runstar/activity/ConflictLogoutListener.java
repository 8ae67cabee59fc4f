/*
 * Handles the button of the account-conflict dialog that RunstarMainActivity's receiver shows. The
 * press sends a broadcast with a fixed action, and handling is left to whatever receives it.
 */
package com.cyvizo.runstar.runstar.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ConflictLogoutListener implements DialogInterface.OnClickListener
{
    final RunstarMainActivity.ChatLocMessageReceiver receiver;
    final Context context;

    ConflictLogoutListener(RunstarMainActivity.ChatLocMessageReceiver receiver, Context context)
    {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The which argument is not checked, so every button of the dialog sends the same
        // broadcast.
        Intent broadcast = new Intent();
        broadcast.setAction("com.cyvizo.runstar.confict");
        context.sendBroadcast(broadcast);
    }
}
