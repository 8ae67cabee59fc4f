/*
 * Round-trips a password through AuthCode.encode and decode under one key. It also checks that a
 * different key, or a value that was never encoded, does not give the password back.
 */
package com.cyvizo.runstar.im.authcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthCodeTest {
	private static final String KEY = "AUTH_KEY_PLACEHOLDER";

	@Test
	public void savedPasswordComesBackWithTheSameKeyOnly() {
		// longer than one 32-byte key block, with multi-byte characters
		String password = "p@ss-密码-0123456789-abcdefghijklmnopqrstuvwxyz";
		String stored = AuthCode.encode(password, KEY);

		// The stored form must not contain the plaintext's leading characters.
		assertFalse(stored.contains("p@ss"));
		assertEquals(password, AuthCode.decode(stored, KEY));
		// A wrong key must return some other string rather than throw, since the assertion
		// compares the returned value.
		assertNotEquals(password, AuthCode.decode(stored, "another key"));
	}

	@Test
	public void aValueThatIsNoEncodingDecodesToEmpty() {
		// Input that is not valid Base64 decodes to the empty string instead of throwing.
		assertEquals("", AuthCode.decode("%%not base64%%", KEY));
	}
}
