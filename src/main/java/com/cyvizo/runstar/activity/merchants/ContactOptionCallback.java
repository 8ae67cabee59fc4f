/*
 * Popup-menu callback for one history row's contact. The menu lists the call/message entries from
 * MenuProvider, and the chosen index either dials jid as a phone number or opens a chat with a
 * roster entry built from jid and name. The menu allows more than one choice, since isSingleChoice
 * returns false.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.Intent;

import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.MorePopupMenu;

import java.util.ArrayList;

class ContactOptionCallback implements MorePopupMenu.MenuCallback {

    final RepairHistoryListActivity.HistoryAdapter owner;
    final String jid;
    final String name;

    ContactOptionCallback(RepairHistoryListActivity.HistoryAdapter owner, String jid, String name) {
        this.owner = owner;
        this.jid = jid;
        this.name = name;
    }

    @Override
    public void onItemSelected(CommonData item, int index) {
        // Index 1 dials and index 2 opens the chat; any other index, including 0, does nothing, so
        // the order of the getCallMessageMenus entries has to line up with these numbers.
        switch (index) {
            case 1: // audiocall
                AppUtils.dialPhone(owner.activity, jid);
                break;
            case 2: { // im
                MyRoster mr = new MyRoster();
                mr.setName(name);
                mr.setJid(jid);
                Intent intent = ActivityNavigator.createRosterChatIntent(
                        owner.activity, mr);
                owner.activity.startActivity(intent);
            }
            break;
        }
    }

    @Override
    public ArrayList<CommonData> getItems() {
        return MenuProvider.getCallMessageMenus();
    }

    @Override
    public boolean isSingleChoice() {
        return false;
    }
}
