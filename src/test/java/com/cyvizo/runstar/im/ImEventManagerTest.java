/*
 * Checks that a connection-status intent handed to XmppStatusReciver reaches a listener registered
 * on the ImEventManager singleton. The listener should get the intent's "action" extra, here 3, as
 * its event type.
 */
package com.cyvizo.runstar.im;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImEventManagerTest {

	@Test
	public void connectionStatusBroadcastReachesRegisteredScreens() {
		final ArrayList<Integer> events = new ArrayList<Integer>();
		ImEventManager.ImMessageListener screen = new ImEventManager.ImMessageListener() {
			@Override
			public void onEvent(int type) {
				events.add(type);
			}
		};
		// Registered on the shared singleton, which the receiver reaches without any reference
		// from the test.
		ImEventManager.getInstance().register(screen);

		Intent status = new Intent("com.zhou.service.XMPPConnectionReceviver");
		status.putExtra("action", 3);
		// onReceive is called directly, so no receiver registration is involved. The listener must
		// run synchronously, because the assertions follow at once with no waiting.
		new XmppStatusReciver().onReceive(RuntimeEnvironment.getApplication(), status);

		assertEquals(1, events.size());
		assertEquals(3, (int) events.get(0));
	}
}
