package com.cyvizo.runstar.im.helper;

/**
 * Numeric ids derived from a user: the same user always gives the same id, so a notification
 * posted for a sender can be cancelled by that sender's JID.
 */
public class JidParser {

	/**
	 * Notification id of a user (a JID or its user part).
	 */
	public static int toNotificationId(String user) {
		String name = ImUtils.parseName(user);
		return name == null ? 0 : name.hashCode() & 0x7fffffff;
	}

	/**
	 * Id of a message received from a JID.
	 */
	public static int parseId(String jid) {
		return toNotificationId(jid);
	}
}
