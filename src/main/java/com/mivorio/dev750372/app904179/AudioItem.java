/*
 * A Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a fresh instance
 * without reading the parcel. With the constructor private, only CREATOR and newArray's empty
 * arrays come from outside.
 */
package com.mivorio.dev750372.app904179;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {

        @Override
        public final AudioItem createFromParcel(final Parcel source) {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }
    };
}
