/*
 * Opens ImagePagerActivity through ActivityNavigator from a plain activity with four paths and
 * start position 2, either plainly or for a result with delete allowed. It reads the title label
 * and the activity's package-visible pager and imageUrls.
 */
package com.cyvizo.runstar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The image pager as ActivityNavigator opens it: the "i/n" label, and the delete that returns RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {
	private static final ArrayList<String> IMAGES = new ArrayList<String>(
			Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg", "/sdcard/d.jpg"));

	private ImagePagerActivity open(boolean forDelete) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		if (forDelete) {
			// Request code 201 with delete allowed, while the plain path passes false.
			ActivityNavigator.showImagePagerForResult(caller, IMAGES, 2, true, 201);
		} else {
			ActivityNavigator.showImagePager(caller, IMAGES, 2, false);
		}
		Intent intent = shadowOf(caller).getNextStartedActivity();
		return Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void showsPageOfCountFromTheGivenPosition() {
		ImagePagerActivity pager = open(false);
		// Zero-based position 2 shows as 3 of 4, because the label is position+1 over the list
		// size.
		assertEquals("3/4", title(pager));
		pager.pager.setCurrentItem(0);
		// Changing the page updates the label.
		assertEquals("1/4", title(pager));
	}

	@Test
	public void deleteDropsTheCurrentImageAndReturnsOk() {
		ImagePagerActivity pager = open(true);
		// Page 1 is b.jpg, so the delete must remove it and keep the others in order.
		pager.pager.setCurrentItem(1);
		pager.findViewById(R.id.btn_delete).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
		assertTrue(pager.isFinishing());
		// imageUrls is the activity's own list after the removal.
		assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg", "/sdcard/d.jpg"), pager.imageUrls);
	}
}
