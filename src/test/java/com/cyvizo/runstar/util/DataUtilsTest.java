/*
 * Exercises DataUtils' string helpers: mobile number checks and masking, comma-separated
 * coordinates parsed in either order, a phone list split into numbered entries, and a list saved
 * under a key and read back through the application context.
 */
package com.cyvizo.runstar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;
import com.cyvizo.runstar.bean.CommonData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

	@Test
	public void mobileNumbersAreCheckedAndMasked() {
		assertTrue(DataUtils.isMobileNumber("13800001234"));
		// The valid example starts with 13 and has eleven digits; a second digit of 2 or one digit
		// fewer must both be rejected.
		assertFalse(DataUtils.isMobileNumber("12800001234"));
		assertFalse(DataUtils.isMobileNumber("1380000123"));
		// A valid mobile number keeps its first three and last four digits with the middle four
		// masked; a string that is not a mobile number comes back unchanged.
		assertEquals("138****1234", DataUtils.maskPhoneNumber("13800001234"));
		assertEquals("0571-8888", DataUtils.maskPhoneNumber("0571-8888"));
	}

	@Test
	public void coordinatesParseInTheirOrderOrGiveNull() {
		LatLng point = DataUtils.parseLatLngOrDefault("30.25,120.16");
		assertEquals(30.25, point.latitude, 1e-9);
		assertEquals(120.16, point.longitude, 1e-9);
		// parseReversedLatLng reads longitude first, so the same point written as 120.16,30.25
		// still gives latitude 30.25.
		LatLng reversed = DataUtils.parseReversedLatLng("120.16,30.25");
		assertEquals(30.25, reversed.latitude, 1e-9);
		// An empty string, a single value, or parts that are not numbers give null, not a point.
		assertNull(DataUtils.parseLatLngOrDefault(""));
		assertNull(DataUtils.parseLatLngOrDefault("30.25"));
		assertNull(DataUtils.parseReversedLatLng("east,north"));
		// parseCommonData splits on the comma and keeps each side as text, with no number
		// conversion.
		CommonData pair = DataUtils.parseCommonData("30.25,120.16");
		assertEquals("30.25", pair.getStrKey());
		assertEquals("120.16", pair.getStrValue());
	}

	@Test
	public void aPhoneListGivesNumberedNumbersOrNull() {
		// The input mixes a full-width comma, a semicolon and a non-numeric entry; two numbers are
		// expected, so both separators split and the non-numeric entry is dropped.
		ArrayList<CommonData> phones = DataUtils.parseCommonDataList("0571-86001234，13800001234; 暂无");
		assertEquals(2, phones.size());
		// the list dialog parses the key; the number is the value that is dialled
		assertEquals("1", phones.get(0).getStrKey());
		assertEquals("0571-86001234", phones.get(0).getStrValue());
		assertEquals("13800001234", phones.get(1).getStrValue());
		// A string with no number in it, and null, both give null rather than an empty list.
		assertNull(DataUtils.parseCommonDataList("暂无"));
		assertNull(DataUtils.parseCommonDataList(null));
	}

	@Test
	public void aSavedListIsReadBack() {
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("篮球", "足球"));
		// The list round-trips under the key sportType; a key never written, sportArea here, reads
		// back as null.
		DataUtils.saveObjectList(RuntimeEnvironment.getApplication(), "sportType", list);
		assertEquals(list, DataUtils.readObjectList(RuntimeEnvironment.getApplication(), "sportType"));
		assertNull(DataUtils.readObjectList(RuntimeEnvironment.getApplication(), "sportArea"));
	}
}
