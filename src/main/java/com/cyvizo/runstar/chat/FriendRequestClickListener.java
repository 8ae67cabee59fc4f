/*
 * Serves both buttons of a friend-request row, told apart by view id. Each button carries the
 * other user's jid as its view tag. The accept button sends an add-roster request through
 * CoreServiceLauncher. The reject button removes that roster entry and drops the row from the
 * adapter.
 */
package com.cyvizo.runstar.chat;

import android.view.View;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;

class FriendRequestClickListener implements View.OnClickListener {
    final NewFriendFragment.RequestAdapter adapter;

    FriendRequestClickListener(NewFriendFragment.RequestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_ok_action) {
            TextView addFriend = (TextView) view;
            String jid = (String) view.getTag();

            CoreServiceLauncher.addRoster(adapter.fragment.getActivity(), jid, "");

            // The confirmation toast appears only when the button shows text; a blank button still
            // sends the request.
            if (!addFriend.getText().toString().equals("")) {
                adapter.fragment.contextHelper.toast.showToast("巳向对方发出好友申请");
            }
        }

        if (id == R.id.btn_no_action) {
            TextView addFriend = (TextView) view;
            String jid = (String) view.getTag();

            CoreServiceLauncher.removeRoster(adapter.fragment.getActivity(), jid);

            // Removing by jid keeps the adapter's rows in step with the roster entry just removed.
            adapter.removeByJid(jid);
        }
    }
}
