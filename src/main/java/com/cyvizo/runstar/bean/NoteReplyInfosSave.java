/*
 * Parcelable bean for a reply to a note. It has the same reply fields as BlogReplys except
 * createTime and id, kept private behind getters and setters. writeToParcel and the Parcel
 * constructor use the order noteID, nickName, mobile, flag, then the reply fields.
 * NoteReplyInfosSaveCreator calls that constructor, so both sides must stay in step.
 */
package com.cyvizo.runstar.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回复内容
 */
@SuppressWarnings("unused")
public class NoteReplyInfosSave implements Parcelable {

    public void setNoteID(String noteID) {
        this.noteID = noteID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPraiseFlag(boolean praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyID(String replyID) {
        this.replyID = replyID;
    }

    public void setReplyMobile(String replyMobile) {
        this.replyMobile = replyMobile;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }

    public String getNoteID() {
        return noteID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Named get rather than is, so tools that look up booleans by the is prefix won't find it.
     */
    public boolean getPraiseFlag() {
        return praiseFlag;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyID() {
        return replyID;
    }

    public String getReplyMobile() {
        return replyMobile;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    /**
     * 路书ID
     */
    private String noteID;

    /**
     * 回复人昵称
     */
    private String nickName;

    /**
     * 回复人手机号
     */
    private String mobile;



    /**
     * 点赞标识(false=未赞,true=已赞)
     */
    private boolean praiseFlag;

    /**
     * 回复信息
     */
    private String replyContent;

    /**
     * 被回复人ID
     */
    private String replyID;

    /**
     * 被回复人手机号
     */
    private String replyMobile;

    /**
     * 被回复人昵称
     */
    private String replyNickName;

    /**
     * All strings start null and praiseFlag starts false until the setters are called.
     */
    public NoteReplyInfosSave() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order begins with noteID, unlike BlogReplys, so parcels from the two classes can't
        // be read as each other.
        dest.writeString(this.noteID);
        dest.writeString(this.nickName);
        dest.writeString(this.mobile);
        // Stored as byte 1 for true and 0 for false. The constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.praiseFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.replyContent);
        dest.writeString(this.replyID);
        dest.writeString(this.replyMobile);
        dest.writeString(this.replyNickName);
    }

    /**
     * Must read in exactly the order writeToParcel wrote. A mismatch assigns values to the wrong
     * fields without any error.
     */
    protected NoteReplyInfosSave(Parcel in) {
        this.noteID = in.readString();
        this.nickName = in.readString();
        this.mobile = in.readString();
        this.praiseFlag = in.readByte() != 0;
        this.replyContent = in.readString();
        this.replyID = in.readString();
        this.replyMobile = in.readString();
        this.replyNickName = in.readString();
    }

    public static final Parcelable.Creator<NoteReplyInfosSave> CREATOR = new NoteReplyInfosSaveCreator();
}
