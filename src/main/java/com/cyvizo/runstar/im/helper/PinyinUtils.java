/*
 * Turns text into pinyin character by character, reusing the constructor's format for every
 * lookup; null text gives an empty string.
 */
package com.cyvizo.runstar.im.helper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text as pinyin (lower case, no tones); other characters stay as they are.
 */
public class PinyinUtils {
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public PinyinUtils() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public String toPinyin(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyins = null;
			try {
				// Returns null for a character without pinyin, such as a letter or digit; a bad
				// format combination is swallowed and also leaves null.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			if (pinyins != null && pinyins.length > 0) {
				// Only the first reading of a character with several readings is kept.
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
