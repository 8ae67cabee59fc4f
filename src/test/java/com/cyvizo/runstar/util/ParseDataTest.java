/*
 * Pins ParseData.isOneOrEmpty as the success check for a reply code: 1, an empty string and null
 * pass, while 0 and -1 fail.
 */
package com.cyvizo.runstar.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseDataTest {

	@Test
	public void successIsOneOrEmptyAndAnythingElseIsAnError() {
		assertTrue(ParseData.isOneOrEmpty("1"));
		assertTrue(ParseData.isOneOrEmpty(""));
		assertTrue(ParseData.isOneOrEmpty(null));
		assertFalse(ParseData.isOneOrEmpty("0"));
		assertFalse(ParseData.isOneOrEmpty("-1"));
	}
}
