/*
 * Callback for the start-up update check in RunstarMainActivity; all three methods are empty, so
 * dialog-ready, error and close events get no reaction.
 */
package com.cyvizo.runstar.runstar.activity;

import android.app.Dialog;

import com.cyvizo.runstar.util.UpdateChecker;

class SilentUpdateCallback implements UpdateChecker.UpdateCallback
{

    final RunstarMainActivity activity;

    SilentUpdateCallback(RunstarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDialogReady(Dialog updateDialog)
    {

    }

    @Override
    public void onError(String error)
    {

    }

    @Override
    public void onClose()
    {

    }
}
