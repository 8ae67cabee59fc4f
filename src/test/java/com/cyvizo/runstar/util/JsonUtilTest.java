/*
 * Covers JsonUtil's tolerant readers and array helpers: a string that is missing, JSON null or
 * read from a null object comes back empty, an integer falls back to a default only when absent,
 * and removeAt ignores indexes out of range.
 */
package com.cyvizo.runstar.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

	@Test
	public void missingOrNullValuesReadAsEmptyOrDefault() throws Exception {
		JSONObject json = new JSONObject("{\"name\":\"跑步\",\"nick\":null,\"count\":\"x\",\"n\":3}");
		assertEquals("跑步", JsonUtil.getStringOrEmpty(json, "name"));
		// A JSON null must read as an empty string, not as the word null that org.json's optString
		// returns for it.
		assertEquals("", JsonUtil.getStringOrEmpty(json, "nick"));
		assertEquals("", JsonUtil.getStringOrEmpty(json, "absent"));
		assertEquals("", JsonUtil.getStringOrEmpty(null, "name"));
		assertEquals(3, JsonUtil.getIntOrDefault(json, "n", 7));
		assertEquals(7, JsonUtil.getIntOrDefault(json, "absent", 7));
		// A present but non-numeric value gives 0, not the default 7; only the absent key gives 7.
		assertEquals(0, JsonUtil.getIntOrDefault(json, "count", 7));
	}

	@Test
	public void removeAtDropsOnlyAValidIndex() throws Exception {
		JSONArray array = new JSONArray("[\"a\",\"b\",\"c\"]");
		JsonUtil.removeAt(array, 1);
		// Index 5 is past the end and -1 is negative; both calls must leave the two remaining
		// items untouched.
		JsonUtil.removeAt(array, 5);
		JsonUtil.removeAt(array, -1);
		assertEquals("[\"a\",\"c\"]", array.toString());
		assertEquals(2, JsonUtil.toStringList(array).size());
	}
}
