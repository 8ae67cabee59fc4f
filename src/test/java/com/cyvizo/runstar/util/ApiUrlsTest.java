/*
 * Checks that, once ServerConfig is initialised from the app's resources, ApiUrls gives a distinct
 * URL for each request code in CODES, that code 702 gives a local URL on the configured port under
 * /api/, and that the access key is not empty.
 */
package com.cyvizo.runstar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {
	private static final int[] CODES = { 200, 201, 202, 301, 302, 303, 304, 306, 307, 401, 502,
			503, 504, 505, 605, 606, 607, 608, 609, 610, 611, 701, 702, 703, 704, 705, 706, 707,
			708, 709, 710, 801, 802, 803, 804, 810, 901, 902, 903, 904, 905, 906, 907 };

	@Test
	public void eachRequestCodeHasItsOwnUrlOnTheServerAndTheKeyIsSet() {
		ServerConfig.init(RuntimeEnvironment.getApplication());
		Set<String> urls = new HashSet<String>();
		for (int code : CODES) {
			// HashSet.add returns false on a repeat, so any two codes sharing one URL fail here.
			assertTrue(urls.add(ApiUrls.getUrl(code)));
		}
		assertEquals("http://127.0.0.1:" + ServerConfig.serverPort + "/api/702", ApiUrls.getUrl(702));
		assertTrue(ApiUrls.accessKey.length() > 0);
	}
}
