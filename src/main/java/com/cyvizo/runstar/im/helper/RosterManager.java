/*
 * Reads a Smack roster and converts its entries into MyRoster objects, split by subscription type
 * and by group, then bundles them into a MyRostersAll. loadRosters drives the flow: entries of
 * type none, from, to or remove go to the to-do list, and entries of type both go to the child
 * list. Unfiled entries are then added to the group 我的联系人, and each roster group gets its
 * both-type entries. filterRosters stores its result in rosterList, so each call replaces the list
 * left by the previous call.
 */
package com.cyvizo.runstar.im.helper;

import android.content.Context;

import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.im.entity.MyRosterGroup;
import com.cyvizo.runstar.im.entity.MyRostersAll;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

public class RosterManager {

	public static RosterManager instance;
	private ArrayList<MyRosterGroup> rosterGroups;

	private ArrayList<MyRoster> todoList;
	private ArrayList<MyRoster> rosterList;

	private RosterManager() {
	}

	public static RosterManager getInstance() {

		if (null == instance) {
			instance = new RosterManager();
		}

		return instance;
	}

	/**
	 * Returns null when the roster has no group of that name.
	 */
	public Collection<RosterEntry> getGroupEntries(Roster roster, String groupName) {
		Collection<RosterEntry> rosterEntries = null;
		RosterGroup rosterGroup = roster.getGroup(groupName);
		if (rosterGroup != null) {

			rosterEntries = rosterGroup.getEntries();
		}

		return rosterEntries;
	}

	/**
	 * Each entry's presence supplies the mood and the online state. The stored jid is
	 * ImUtils.substringBefore applied to the full JID with "@".
	 */
	public ArrayList<MyRoster> filterRosters( Roster roster,Collection<RosterEntry> rosterEntries,String[] rosterTypes) {

		rosterList = new ArrayList<MyRoster>();

		for (RosterEntry entry : rosterEntries) {

			String jid = entry.getUser();
			Presence presence = roster.getPresence(jid);
			String rosterMood = presence.getStatus();
			String rosterPresenceType = presence.getType().toString();

			String rosterType = entry.getType().toString();
			String rosterStatus = null;
			if (entry.getStatus() != null) {
				rosterStatus = entry.getStatus().toString();
			}
			jid = ImUtils.substringBefore(jid, "@");

			MyRoster myRoster = new MyRoster();
			myRoster.setJid(jid);
			myRoster.setMood(rosterMood);
			myRoster.setRosterType(rosterType);
			myRoster.setOnoffline(rosterPresenceType);

			AppLog.log(
					"com.zhou.im.util.MyRosterUtil",
					"jidsssssssssssssssss:" + jid + ",rosterStatus:" + rosterStatus + ",rosterType:" + rosterType
							+ ",presenceType:" + rosterPresenceType, null);
			// Types are compared as the strings from toString. An entry is added once for each
			// element of rosterTypes equal to its type, so a repeated type adds it twice.
			for (int i = 0; i < rosterTypes.length; i++) {
				String type = rosterTypes[i];
				System.out.println(type + "======================================");
				if (type.equals(rosterType)) {
					rosterList.add(myRoster);
				}

			}

		}
		return rosterList;
	}
	/**
	 * 将暂时不在群组里的用户，放入群组里
	 * @param roster
	 * @param saveToXmpp 是否需要更新到服务器
	 */
	public void addUnfiledToGroup(Roster roster, boolean saveToXmpp){
		try {
			// Any exception in this method is printed and swallowed, so loading continues.
			Collection<RosterEntry> unfiledEntries = roster.getUnfiledEntries();
			if (null != unfiledEntries && unfiledEntries.size() > 0) {

				Iterator<RosterEntry> it = unfiledEntries.iterator();
				RosterGroup rosterGroup = roster.getGroup("我的联系人");
				// The group is created when absent, even when saveToXmpp is false and no entries
				// are then added.
				if (rosterGroup == null) {
					rosterGroup = roster.createGroup("我的联系人");
				}
				while (it.hasNext()) {
					RosterEntry rosterEntry = (RosterEntry) it.next();
					if (saveToXmpp) {
						try {
							// A failed add for one entry is printed, and the loop moves on to the
							// next entry.
							rosterGroup.addEntry(rosterEntry);
						} catch (XMPPException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public MyRostersAll loadRosters(Context context, Roster roster) {

		MyRostersAll allRosters = new MyRostersAll();

		Collection<RosterEntry> rosterEntries = roster.getEntries();
		if (rosterEntries != null && !rosterEntries.isEmpty()) {
			// The to-do list holds entries that are not mutual subscriptions; "both" marks
			// friends.
			String[] rosterTypes = { "none", "from", "to", "remove" };
			todoList = filterRosters(roster, rosterEntries, rosterTypes);
			allRosters.setTodoList(todoList);
			if (rosterList == null) {
				rosterList = new ArrayList<MyRoster>();
			}

			String[] isFriend = { "both" };
			rosterList = filterRosters(roster, rosterEntries, isFriend);
			allRosters.setChildList(rosterList);
		}
		// Runs before the groups are read, with saving always on.
		addUnfiledToGroup(roster, true);

		// Rebuilt on every load, so groups from an earlier load are not kept.
		rosterGroups = new ArrayList<MyRosterGroup>();
		String[] isFriends2 = { "both" };
		Collection<RosterGroup> groups = roster.getGroups();

		if (groups != null && groups.size() > 0) {

			Iterator<RosterGroup> iterator = groups.iterator();
			while (iterator.hasNext()) {
				MyRosterGroup myRosterGroup = new MyRosterGroup();
				RosterGroup rosterGroup = iterator.next();
				String groupName = rosterGroup.getName();
				myRosterGroup.setName(groupName);

				Collection<RosterEntry> rosterGroupEntries = getGroupEntries(roster, groupName);

				ArrayList<MyRoster> list = filterRosters(roster, rosterGroupEntries, isFriends2);
				// A group with no both-type entries is still added, with its list left unset.
				if (list != null && list.size() > 0) {
					myRosterGroup.setList(list);
				}
				rosterGroups.add(myRosterGroup);
				// Setting the same list on each pass leaves the full list in place once the loop
				// ends. With no groups, setMyRosterGroups is never called.
				allRosters.setMyRosterGroups(rosterGroups);
			}
		}
		return allRosters;
	}
}
