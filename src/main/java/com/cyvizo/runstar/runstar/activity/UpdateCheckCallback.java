/*
 * Callback for AboutMeActivity's manual update check: it hides the activity's loading indicator
 * when the update dialog is ready and again when it closes; errors get no handling.
 */
package com.cyvizo.runstar.runstar.activity;

import android.app.Dialog;

import com.cyvizo.runstar.util.UpdateChecker;

class UpdateCheckCallback implements UpdateChecker.UpdateCallback
{

    final AboutMeActivity activity;

    UpdateCheckCallback(AboutMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDialogReady(Dialog updateDialog)
    {
        activity.hideLoading();
    }

    @Override
    public void onError(String error)
    {

    }

    @Override
    public void onClose()
    {
        activity.hideLoading();
    }
}
