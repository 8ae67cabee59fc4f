/*
 * Builds a table of IMAGE_SIZE emoticons keyed "emo0" upward, finding each drawable id by
 * reflection on R.drawable. The results are kept as two parallel arrays plus a list of maps that
 * store the id under "emo_image". getInstance lazily creates one shared instance. If any lookup
 * fails, all three collections are set to null, so callers must check for null.
 */
package com.cyvizo.runstar.im.entity;

import com.cyvizo.runstar.R;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class Emotions implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] localEmoStr;

	private int[] localEmoResId;

	/**
	 * 动画表情资源管理ArrayList
	 */
	private ArrayList<HashMap<String, Object>> emoList;

    private static int IMAGE_SIZE = 90;

    public int getImageNum() {
        return IMAGE_SIZE;
    }

    private static Emotions getInstance;

    public static Emotions getInstance() {
        if (getInstance == null) {
            getInstance = new Emotions();
        }
        return getInstance;
    }

	public String[] getLocalEmoStr() {
		return localEmoStr;
	}

	public int[] getLocalEmoResId() {
		return localEmoResId;
	}

	public ArrayList<HashMap<String, Object>> getEmoList() {
		return emoList;
	}

	@SuppressWarnings("rawtypes")
	public Emotions() {

		try {
			localEmoStr = new String[IMAGE_SIZE];
			localEmoResId = new int[IMAGE_SIZE];
			emoList = new ArrayList<HashMap<String, Object>>();

			int resId;
			String valId;

			for (int i = 0; i < IMAGE_SIZE; i++) {
				HashMap map = new HashMap<String, Object>();

				valId = "emo" + i;

				localEmoStr[i] = valId;

				// Look up the drawable resource id by its field name
				Class drawable = R.drawable.class;

				// getDeclaredField throws if a drawable such as "emo5" is missing, which jumps to
				// the catch. getInt reads a static int, so its object argument is ignored.
				Field field = drawable.getDeclaredField(valId);
				resId = field.getInt(R.drawable.class);

				localEmoResId[i] = resId;

				map.put("emo_image", resId);

				emoList.add(map);
			}
		} catch (Exception e) {

			e.printStackTrace();
			// Nulling all three means a partial table is never exposed: a failure at i = 40
			// discards the 40 entries already built.
			localEmoStr = null;
			localEmoResId = null;
			emoList = null;
		}
	}

}
