/*
 * Picks a gesture detector by platform API level and attaches the listener before returning it.
 */
package com.cyvizo.runstar.im.photo.gestures;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

    public static GestureDetector create(Context context, OnGestureListener listener){
        GestureDetector gestureDetector;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 5 only single-pointer events are read, API 5 to 7 add pointer tracking, and
        // API 8 and above add pinch scaling through ScaleGestureDetector.
        if (sdkVersion < 5) {
            gestureDetector = new BaseGestureDetector(context);
        } else if (sdkVersion < 8) {
            gestureDetector = new MultiPointerGestureDetector(context);
        } else {
            gestureDetector = new ScalingGestureDetector(context);
        }
        gestureDetector.setListener(listener);
        return gestureDetector;
    }
}
