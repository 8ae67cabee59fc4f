/*
 * OK-button handler for the prompt that MessageHandler shows for message 4; pressing it finishes
 * the activity behind that handler's helper.
 */
package com.cyvizo.runstar.activity;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {

    final MessageHandler adapter;

    DialogOkListener(MessageHandler handler) {
        adapter = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.helper.getActivity().finish();
    }
}
