/*
 * Saves a login through LoginPrefs and checks that each field reads back, that the account id
 * joins the username and server name with @, that the password stored in the login preferences
 * does not contain its plain text, and that clearLogin empties the username and password.
 */
package com.cyvizo.runstar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPrefsTest {

	@Test
	public void aSavedLoginComesBackAndIsClearedWhole() {
		Context context = RuntimeEnvironment.getApplication();
		LoginPrefs prefs = new LoginPrefs(context);
		prefs.saveLogin("13800001234", "secret-密码", "小明");

		assertEquals("13800001234", prefs.getUsername());
		assertEquals("secret-密码", prefs.getPassword());
		assertEquals("小明", prefs.getNickname());
		assertEquals("13800001234@" + prefs.getServerName(), prefs.getAccountId());
		// Reads the preference file directly, bypassing LoginPrefs, so the check sees the stored
		// form of the password.
		String stored = context.getSharedPreferences("login", Context.MODE_PRIVATE)
				.getString("pref_key_password", "");
		assertFalse(stored.contains("secret"));

		prefs.clearLogin();
		assertEquals("", prefs.getUsername());
		assertEquals("", prefs.getPassword());
	}
}
