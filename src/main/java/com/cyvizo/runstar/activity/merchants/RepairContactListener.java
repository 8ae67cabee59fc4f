/*
 * Callback for the contact menu of a repair list row: the entries come from MenuProvider, index 1
 * dials the stored jid as a phone number and index 2 opens a chat with a roster entry built from
 * jid and nickName.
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

/** 联系菜单监听：拨打电话或发起聊天
 */
class RepairContactListener implements MorePopupMenu.MenuCallback {
    final RepairListActivity.RepairAdapter owner;
    final String jid;
	final String nickName;
    RepairContactListener(RepairListActivity.RepairAdapter owner, String jid, String nickName){
        this.owner=owner;
        this.jid=jid;
	    this.nickName=nickName;
    }
    @Override
    public void onItemSelected(CommonData commonData, int index) {
        // The index is matched by number, so the menu order must keep call at 1 and chat at 2; any
        // other index does nothing.
        switch (index) {
            case 1:
                AppUtils.dialPhone(owner.activity, jid);
                break;
            case 2:
                MyRoster roster=new MyRoster();
                roster.setName(nickName);
                roster.setJid(jid);
                // The chat screen is reached through an intent built for the freshly made roster
                // entry and started from the list activity.
                Intent intent= ActivityNavigator.createRosterChatIntent(owner.activity,roster);
                owner.activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public ArrayList<CommonData> getItems() {
        return MenuProvider.getCallMessageMenus();
    }

    @Override
    public boolean isSingleChoice() {
        // false makes the menu a plain action list rather than a single-choice list.
        return false;
    }
}
