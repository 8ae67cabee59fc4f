/*
 * Follows ActivityNavigator.openServiceAgreement from a plain activity into HtmlActivity, built
 * from the exact intent that was recorded. It then checks the title, the URL loaded into the
 * WebView, and where the register button leads.
 */
package com.cyvizo.runstar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.user.LoginActivity;
import com.cyvizo.runstar.activity.user.RegisterUserActivity;
import com.cyvizo.runstar.util.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service terms page as ActivityNavigator opens it: its asset loads under the "TB" title, its link opens registration. */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

	@Test
	public void serviceTermsLoadUnderTheirTitleAndLinkToRegistration() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityNavigator.openServiceAgreement(caller);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
		// Runs pending main-thread tasks, so anything posted during setup has happened before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("服务条款", ((TextView) html.findViewById(R.id.tv_title)).getText().toString());
		// The shadow WebView records the last URL given to it, which here is a page from the app's
		// assets folder.
		assertEquals("file:///android_asset/html/register_service.html",
				shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadedUrl());

		html.findViewById(R.id.btn_register).performClick();
		Intent register = shadowOf(html).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), register.getComponent().getClassName());
		// LoginActivity, built from this reg=true intent, passes straight on to
		// RegisterUserActivity.
		assertEquals(true, register.getBooleanExtra("reg", false));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, register).setup().get();
		assertEquals(RegisterUserActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
