// Stand-in for the app's HTTP backend, which cannot be had here (README, "Stand-ins" / "Servers").
package backend;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Stand-in backend (not part of the app): keeps the XMPP server's accounts (Prosody, stubs/prosody)
 * in step with the backend's users, through in-band registration with Smack. Host and port come
 * from the system properties runstar.xmpp.host (default localhost) and runstar.xmpp.port (5222).
 */
final class XmppAccounts {
	private final String host = System.getProperty("runstar.xmpp.host", "localhost");
	private final int port = Integer.getInteger("runstar.xmpp.port", 5222);

	private XMPPConnection connect() throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration(host, port);
		config.setSASLAuthenticationEnabled(false);
		config.setReconnectionAllowed(false);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		return connection;
	}

	/** Registers user with password; fails when the server is down or the account exists. */
	void create(String user, String password) throws XMPPException {
		XMPPConnection connection = connect();
		try {
			connection.getAccountManager().createAccount(user, password);
		} finally {
			connection.disconnect();
		}
	}

	/** Sets a new password, logging in with the old one; an account missing there is created. */
	void changePassword(String user, String oldPassword, String newPassword) throws XMPPException {
		XMPPConnection connection = connect();
		try {
			connection.login(user, oldPassword, "backend");
			connection.getAccountManager().changePassword(newPassword);
		} catch (XMPPException e) {
			if (connection.isAuthenticated()) {
				throw e;
			}
			connection.disconnect();
			create(user, newPassword);
		} finally {
			connection.disconnect();
		}
	}
}
