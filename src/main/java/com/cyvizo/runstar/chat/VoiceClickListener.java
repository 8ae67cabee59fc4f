/*
 * Plays a voice message on tap. The "content:VoiceUri/" prefix is stripped from the stored path
 * and the adapter's user mobile is appended. The result is logged and handed to
 * adapter.voicePlayer.
 */
package com.cyvizo.runstar.chat;

import android.view.View;

import com.cyvizo.runstar.util.LogUtil;

class VoiceClickListener implements View.OnClickListener {
    final ChatMsgAdapter adapter;
    final String path;

    VoiceClickListener(ChatMsgAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        String voicePath = path;
        voicePath = voicePath.replace("content:VoiceUri/", "").trim()
                + "&mobile=" + adapter.userMobile;
        LogUtil.logDebug(ChatMsgAdapter.TAG, voicePath);
        adapter.voicePlayer.play(voicePath);
    }
}
