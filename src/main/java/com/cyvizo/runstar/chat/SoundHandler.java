/*
 * Plays the incoming-message sound asset when the chat panel's handler gets message code 1. All
 * other codes are ignored.
 */
package com.cyvizo.runstar.chat;

import android.os.Handler;
import android.os.Message;

import com.cyvizo.runstar.im.helper.SoundPlayer;

import java.io.IOException;

class SoundHandler extends Handler {

    final ChatPannel2 pannel;
    
    SoundHandler(ChatPannel2 chatPannel) {
		this.pannel = chatPannel;
	}

	@Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        case 1:
            try {
                SoundPlayer.getInstance().playAsset(pannel.context, "sound/incoming_message.mp3");
            } catch (IOException e) {
                e.printStackTrace();
            }
            break;
        }
    }
}
