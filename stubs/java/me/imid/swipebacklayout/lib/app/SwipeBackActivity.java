// Stand-in for the SwipeBackLayout library, which cannot be had here (README, "Stand-ins" / "Servers").
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the SwipeBackLayout library's SwipeBackActivity: a support FragmentActivity. The
 * swipe-to-close gesture is not rebuilt, so there is nothing for its switch to turn on or off.
 */
public class SwipeBackActivity extends FragmentActivity {

	public void setSwipeBackEnable(boolean enable) {
	}
}
