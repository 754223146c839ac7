/*
 * Parcelable summary of one list item, passed to the detail page inside an Intent. writeToParcel
 * and the private Parcel constructor must handle the same fields in the same order: newsId, title,
 * sourcename, type. CREATOR is the hook Android uses to rebuild the object from a Parcel.
 */
package com.evderen.toutiao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表中一条新闻的简要信息，随 Intent 传给详情页
 */
public class SimpleNewsBean implements Parcelable {
    private int newsId;
    private String title;
    private String sourcename;
    private int type;

    public SimpleNewsBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same position in both, or every later value is read wrongly.
     */
    private SimpleNewsBean(Parcel in) {
        newsId = in.readInt();
        title = in.readString();
        sourcename = in.readString();
        type = in.readInt();
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(newsId);
        dest.writeString(title);
        dest.writeString(sourcename);
        dest.writeInt(type);
    }

    /**
     * Must stay public static and be named CREATOR, or Android cannot unparcel this class from an
     * Intent.
     */
    public static final Creator<SimpleNewsBean> CREATOR = new Creator<SimpleNewsBean>() {
        @Override
        public SimpleNewsBean createFromParcel(Parcel in) {
            return new SimpleNewsBean(in);
        }

        @Override
        public SimpleNewsBean[] newArray(int size) {
            return new SimpleNewsBean[size];
        }
    };
}
