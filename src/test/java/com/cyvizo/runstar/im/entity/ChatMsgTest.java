/*
 * Puts a ChatMsg in a Bundle, flattens it into a Parcel, reads it back and compares every field
 * that was set, as a message carried in a broadcast would travel. A write and read order that
 * differ inside ChatMsg would show up as a wrong value in one of the asserts.
 */
package com.cyvizo.runstar.im.entity;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatMsgTest {

	@Test
	public void messageSurvivesTheParcelOfABroadcast() {
		ChatMsg msg = new ChatMsg();
		msg.setId(7);
		msg.setFrom("13800000001@localhost/ios");
		msg.setTo("13800000002@localhost");
		msg.setFromNick("小明");
		msg.setText("你好 emo01");
		msg.setDate("2024-05-01 10:00:00");
		msg.setMsgViewType(0);
		msg.setChatType(1);
		msg.setHasReaded(0);

		Bundle bundle = new Bundle();
		bundle.putParcelable("message", msg);
		Parcel parcel = Parcel.obtain();
		bundle.writeToParcel(parcel, 0);
		// Rewinds to the start so readBundle reads the bytes just written.
		parcel.setDataPosition(0);
		// ChatMsg's class loader is passed so the Bundle can re-create the Parcelable when
		// getParcelable is called.
		Bundle read = parcel.readBundle(ChatMsg.class.getClassLoader());
		// Returns the parcel to the pool once its data has been read into the Bundle.
		parcel.recycle();
		ChatMsg back = read.getParcelable("message");

		assertEquals(7, back.getId());
		assertEquals("13800000001@localhost/ios", back.getFrom());
		assertEquals("13800000002@localhost", back.getTo());
		assertEquals("小明", back.getFromNick());
		assertEquals("你好 emo01", back.getText());
		assertEquals("2024-05-01 10:00:00", back.getDate());
		assertEquals(0, back.getMsgViewType());
		assertEquals(1, back.getChatType());
		assertEquals(0, back.getHasReaded());
	}
}
