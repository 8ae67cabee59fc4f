/*
 * Opens a tapped chat image in a full-screen pager. The message text holds a picture reference,
 * which is turned into a URL carrying the adapter's user mobile. That URL is handed to
 * ImagePagerActivity as a one-element list. The adapter supplies both the mobile and the launching
 * context.
 */
package com.cyvizo.runstar.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvizo.runstar.activity.ImagePagerActivity;
import com.cyvizo.runstar.im.entity.ChatMsg;

import java.util.ArrayList;

class ChatImageClickListener implements View.OnClickListener {
    final ChatMsgAdapter adapter;
    final ChatMsg message;

    ChatImageClickListener(ChatMsgAdapter adapter, ChatMsg message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        String chatPicUrl = message.getText();
        chatPicUrl = chatPicUrl.replace("content:PicUri/", "").trim()
                + "&mobile=" + adapter.userMobile;
        ArrayList<String> bundleUrls = new ArrayList<String>();
        bundleUrls.add(chatPicUrl);
        // A list is sent even for a single image, under the "IMAGES_URLS" key.
        bundle.putStringArrayList("IMAGES_URLS", bundleUrls);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The launch casts adapter.context to Activity, so the adapter must be built with an
        // Activity context.
        intent.setClass(adapter.context, ImagePagerActivity.class);
        ((Activity) (adapter.context)).startActivity(intent);
    }
}
