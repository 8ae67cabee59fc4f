/*
 * Parcelable bean for one reply to a note: replier, target of the reply, content and praise state.
 * The field order used in writeToParcel is repeated exactly by the Parcel constructor, and
 * BlogReplysCreator calls that constructor. BlogInfo writes and reads lists of these objects
 * through this layout.
 */
package com.cyvizo.runstar.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回复内容
 */
@SuppressWarnings("unused")
public class BlogReplys implements Parcelable {

    /**
     * 回复时间
     */
    public String createTime;

    /**
     * 回复ID
     */
    public String id;

    /**
     * 回复人手机号
     */
    public String mobile;

    /**
     * 回复人昵称
     */
    public String nickName;

    /**
     * 路书ID
     */
    public String noteID;

    /**
     * 点赞标识(false=未赞,true=已赞)
     */
    public boolean praiseFlag;

    /**
     * 回复信息
     */
    public String replyContent;

    /**
     * 被回复人ID
     */
    public String replyID;

    /**
     * 被回复人手机号
     */
    public String replyMobile;

    /**
     * 被回复人昵称
     */
    public String replyNickName;

    public BlogReplys() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in a fixed order of createTime, id, mobile, nickName, noteID, flag, then the
        // reply fields. The Parcel constructor must read them in the same sequence.
        dest.writeString(this.createTime);
        dest.writeString(this.id);
        dest.writeString(this.mobile);
        dest.writeString(this.nickName);
        dest.writeString(this.noteID);
        // Parcel has no boolean writer here, so true is stored as byte 1 and false as byte 0.
        dest.writeByte(this.praiseFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.replyContent);
        dest.writeString(this.replyID);
        dest.writeString(this.replyMobile);
        dest.writeString(this.replyNickName);
    }

    /**
     * Protected so the same-package creator can call it. It consumes exactly the values
     * writeToParcel produced.
     */
    protected BlogReplys(Parcel in) {
        this.createTime = in.readString();
        this.id = in.readString();
        this.mobile = in.readString();
        this.nickName = in.readString();
        this.noteID = in.readString();
        // Any nonzero byte reads back as true, so 1 gives true and 0 gives false.
        this.praiseFlag = in.readByte() != 0;
        this.replyContent = in.readString();
        this.replyID = in.readString();
        this.replyMobile = in.readString();
        this.replyNickName = in.readString();
    }

    public static final Parcelable.Creator<BlogReplys> CREATOR = new BlogReplysCreator();
}
