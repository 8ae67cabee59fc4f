/*
 * Turns each presence change reported by the Smack roster into a sticky app broadcast. The
 * sender's JID, presence type and status text go into a MyRoster parcelable, sent under
 * ROSTER_PRESENCE_CHANGE_ACTION through the manager's core service. Roster entries that are added,
 * updated or deleted are received but ignored.
 */
package com.cyvizo.runstar.im;

import android.content.Intent;
import android.os.Bundle;

import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;

import java.util.Collection;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

class RosterChangeListener implements RosterListener {
	final XmppManager manager;
	
	RosterChangeListener(XmppManager manager){
		this.manager = manager;
	}
	
	@Override
	public void presenceChanged(Presence presence) {
		Intent intent = new Intent();

		String mood = presence.getStatus() == null ? "" : presence
				.getStatus();

		MyRoster presenceRoster = new MyRoster();
		presenceRoster.setJid(presence.getFrom());
		presenceRoster.setOnoffline(presence.getType().toString());
		presenceRoster.setMood(mood);
		Bundle bundle = new Bundle();
		bundle.putParcelable(
				CoreServiceLauncher.ROSTER_PRESENCE_CHANGE_ACTION,
				presenceRoster);
		intent.putExtras(bundle);
		intent.setAction(CoreServiceLauncher.ROSTER_PRESENCE_CHANGE_ACTION);
		// Sticky, so a receiver that registers after this change still gets the latest presence at
		// once. Each newer change replaces the one kept before it.
		this.manager.getCoreService().sendStickyBroadcast(intent);

		
	}

	@Override
	public void entriesUpdated(Collection<String> arg0) {
		
	}

	@Override
	public void entriesDeleted(Collection<String> arg0) {
		
	}

	@Override
	public void entriesAdded(Collection<String> arg0) {
		
	}

}
