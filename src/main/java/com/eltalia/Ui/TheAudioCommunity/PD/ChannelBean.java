/*
 * One entry of the channel category list: either a category header or a channel with its id, name,
 * image and play count. tag ties each entry to its category's index in the left list. The Parcel
 * constructor and writeToParcel move the ten fields in the same order, so the object survives
 * being passed between screens.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 频道分类列表的一项：isTitle 为 true 时是大类标题行（titleName），否则是一个频道（name、id、图片 xltp、播放数 bfsl）。
 * tag 为所属大类在左侧列表中的位置，ItemHeaderDecoration 据此联动左侧。
 * Parcelable，以便通过 Bundle.putParcelableArrayList 传给右侧的详情页。
 */
public class ChannelBean implements Parcelable {

    /**
     * Public and also reachable through isTitle() and setTitle(); both give the same value.
     */
    public boolean isTitle;
    private String titleName;
    /**
     * Holds the category index as text; ItemHeaderDecoration parses it with Integer.valueOf, so it
     * must be a decimal integer string, for example "2" for the third category.
     */
    private String tag;
    private String id;
    private String name;
    private String dlxbs;
    private String xlxbs;
    private String xlxmc;
    private String xltp;
    private String bfsl;

    public ChannelBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field on
     * one side only would shift every later string into the wrong field.
     */
    protected ChannelBean(Parcel in) {
        isTitle = in.readByte() != 0;
        titleName = in.readString();
        tag = in.readString();
        id = in.readString();
        name = in.readString();
        dlxbs = in.readString();
        xlxbs = in.readString();
        xlxmc = in.readString();
        xltp = in.readString();
        bfsl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer in this form, so the flag goes in as a byte: 1 for true, 0
        // for false, and any non-zero byte reads back as true.
        dest.writeByte((byte) (isTitle ? 1 : 0));
        dest.writeString(titleName);
        dest.writeString(tag);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(dlxbs);
        dest.writeString(xlxbs);
        dest.writeString(xlxmc);
        dest.writeString(xltp);
        dest.writeString(bfsl);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            return new ChannelBean(in);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDlxbs() {
        return dlxbs;
    }

    public void setDlxbs(String dlxbs) {
        this.dlxbs = dlxbs;
    }

    public String getXlxbs() {
        return xlxbs;
    }

    public void setXlxbs(String xlxbs) {
        this.xlxbs = xlxbs;
    }

    public String getXlxmc() {
        return xlxmc;
    }

    public void setXlxmc(String xlxmc) {
        this.xlxmc = xlxmc;
    }

    public String getXltp() {
        return xltp;
    }

    public void setXltp(String xltp) {
        this.xltp = xltp;
    }

    public String getBfsl() {
        return bfsl;
    }

    public void setBfsl(String bfsl) {
        this.bfsl = bfsl;
    }
}
