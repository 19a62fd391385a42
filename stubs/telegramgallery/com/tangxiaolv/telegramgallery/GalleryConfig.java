// Stand-in for TelegramGallery (com.tangxiaolv.telegramgallery): the settings of a photo pick.
package com.tangxiaolv.telegramgallery;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryConfig implements Parcelable {
    final int limitPickPhoto;
    final boolean singlePhoto;
    final String hintOfPick;
    final String[] filterMimeTypes;

    GalleryConfig(int limitPickPhoto, boolean singlePhoto, String hintOfPick, String[] filterMimeTypes) {
        this.limitPickPhoto = limitPickPhoto;
        this.singlePhoto = singlePhoto;
        this.hintOfPick = hintOfPick;
        this.filterMimeTypes = filterMimeTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(limitPickPhoto);
        dest.writeInt(singlePhoto ? 1 : 0);
        dest.writeString(hintOfPick);
        dest.writeStringArray(filterMimeTypes);
    }

    public static final Creator<GalleryConfig> CREATOR = new Creator<GalleryConfig>() {
        @Override
        public GalleryConfig createFromParcel(Parcel in) {
            return new GalleryConfig(in.readInt(), in.readInt() != 0, in.readString(), in.createStringArray());
        }

        @Override
        public GalleryConfig[] newArray(int size) {
            return new GalleryConfig[size];
        }
    };

    public static class Build {
        private int limitPickPhoto = 9;
        private boolean singlePhoto;
        private String hintOfPick;
        private String[] filterMimeTypes = new String[0];

        public Build limitPickPhoto(int limit) {
            this.limitPickPhoto = limit;
            return this;
        }

        public Build singlePhoto(boolean single) {
            this.singlePhoto = single;
            return this;
        }

        public Build hintOfPick(String hint) {
            this.hintOfPick = hint;
            return this;
        }

        public Build filterMimeTypes(String[] mimeTypes) {
            this.filterMimeTypes = mimeTypes;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(limitPickPhoto, singlePhoto, hintOfPick, filterMimeTypes);
        }
    }
}
