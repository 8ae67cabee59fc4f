/*
 * Carries a chat message between screens as a Parcelable. writeToParcel writes the nine fields in
 * a fixed order, and CREATOR reads them back in that same order into a new empty message, so both
 * lists must change together.
 */
package com.cyvizo.runstar.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat message as stored and shown: sender, receiver, sender's nickname, text, date,
 * view type (0 received, 1 sent), chat type (0 one-to-one, 1 group) and read flag (0 unread).
 */
public class ChatMsg implements Parcelable {
	private int id;
	private String from;
	private String to;
	private String fromNick;
	private String text;
	private String date;
	private int msgViewType;
	private int chatType;
	private int hasReaded;

	/**
	 * The no-argument constructor leaves the ints at 0 and the strings null; CREATOR relies on it
	 * before filling every field.
	 */
	public ChatMsg() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFromNick() {
		return fromNick;
	}

	public void setFromNick(String fromNick) {
		this.fromNick = fromNick;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getMsgViewType() {
		return msgViewType;
	}

	public void setMsgViewType(int msgViewType) {
		this.msgViewType = msgViewType;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public int getHasReaded() {
		return hasReaded;
	}

	public void setHasReaded(int hasReaded) {
		this.hasReaded = hasReaded;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format: a field added or moved here must be added or moved in
		// createFromParcel too, or every later field is read from the wrong slot.
		dest.writeInt(id);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeString(fromNick);
		dest.writeString(text);
		dest.writeString(date);
		dest.writeInt(msgViewType);
		dest.writeInt(chatType);
		dest.writeInt(hasReaded);
	}

	public static final Parcelable.Creator<ChatMsg> CREATOR = new Parcelable.Creator<ChatMsg>() {
		@Override
		public ChatMsg createFromParcel(Parcel source) {
			// Fields are assigned directly, bypassing the setters, in exactly the order
			// writeToParcel wrote them.
			ChatMsg msg = new ChatMsg();
			msg.id = source.readInt();
			msg.from = source.readString();
			msg.to = source.readString();
			msg.fromNick = source.readString();
			msg.text = source.readString();
			msg.date = source.readString();
			msg.msgViewType = source.readInt();
			msg.chatType = source.readInt();
			msg.hasReaded = source.readInt();
			return msg;
		}

		@Override
		public ChatMsg[] newArray(int size) {
			// The array holds nulls, sized for the framework to fill.
			return new ChatMsg[size];
		}
	};
}
