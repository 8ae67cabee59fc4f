/*
 * Receives the fetched nickname for the logged-in user and shows it after the nickname prefix. It
 * also saves it into the session and stores the chatId-to-nickname pair through ChatMessageDao.
 */
package com.cyvizo.runstar.runstar.activities;

import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.net.NickNameCache;
import com.cyvizo.runstar.util.LogUtil;

class NicknameUpdateListener implements NickNameCache.NickCallback {
    final MyInfoFragment fragment;

    NicknameUpdateListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNickLoaded(String chatId, String nick) {
        fragment.nicknameView.setText("昵称:" + nick);

        fragment.contextHelper.getSession().saveNickname(nick);
        ChatMessageDao chatdao = new ChatMessageDao(fragment.getActivity());
        chatdao.saveUser(chatId, nick);


        LogUtil.logError(MyInfoFragment.TAG, "--------------------------" + nick);
    }
}
