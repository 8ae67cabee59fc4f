package com.cyvizo.runstar.im.photo;

import android.view.MotionEvent;

/**
 * Pointer index bits of a MotionEvent action.
 */
public class PointerUtils {

	public static int getPointerIndex(int action) {
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
}
