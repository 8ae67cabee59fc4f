/*
 * Parcelable bean for one note: author, content, time, image URLs, praise count and replies.
 * writeToParcel and the Parcel constructor read and write the same fields in the same order.
 * CREATOR hands unparceling to BlogInfoCreator, which calls the protected constructor.
 */
package com.cyvizo.runstar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 路书信息
 */
@SuppressWarnings("unused")
public class BlogInfo implements Parcelable {

    /**
     * 路书ID
     */
    public String noteID;

    /**
     * 发表者手机号
     */
    public String mobile;

    /**
     * 发表者昵称
     */
    public String nickName;

    /**
     * 路书内容
     */
    public String noteContent;

    /**
     * 发表日期时间
     */
    public String createTime;

    /**
     * 图片数组
     */
    public ArrayList<String> images;

    /**
     * 点赞总数
     */
    public int praiseNumber;

    /**
     * 回复内容
     */
    public ArrayList<BlogReplys> replys;

    public BlogInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field. Reordering either side shifts every value after the change.
        dest.writeString(this.noteID);
        dest.writeString(this.mobile);
        dest.writeString(this.nickName);
        dest.writeString(this.noteContent);
        dest.writeString(this.createTime);
        // A null list is written as length -1 and comes back as null, not as an empty list.
        dest.writeStringList(this.images);
        dest.writeInt(this.praiseNumber);
        dest.writeTypedList(this.replys);
    }

    protected BlogInfo(Parcel in) {
        this.noteID = in.readString();
        this.mobile = in.readString();
        this.nickName = in.readString();
        this.noteContent = in.readString();
        this.createTime = in.readString();
        this.images = in.createStringArrayList();
        this.praiseNumber = in.readInt();
        // Each reply is rebuilt through BlogReplys' own creator, so its layout must match what
        // BlogReplys.writeToParcel wrote.
        this.replys = in.createTypedArrayList(BlogReplys.CREATOR);
    }

    public static final Parcelable.Creator<BlogInfo> CREATOR = new BlogInfoCreator();
}
