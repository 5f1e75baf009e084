/*
 * Carries a picture through a Parcel and compares pictures by Uri alone, so two entries with
 * different names but one Uri count as the same.
 */
package com.fennovel.hddteacher.pages.entity.multiple;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture on the device: its file name and the Uri that it is read through. Two images are the
 * same when their Uris are.
 */
public class Image implements Parcelable {
    public String name;
    public Uri uri;

    public Image(String name, Uri uri) {
        this.name = name;
        this.uri = uri;
    }

    public Image(Parcel in) {
        name = in.readString();
        // Uri's class loader lets readParcelable find the Uri creator.
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        // Only the Uri is compared; the name plays no part.
        return o instanceof Image && uri.equals(((Image) o).uri);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal images hash alike in hashed collections.
        return uri.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name first, then Uri, in the order the Parcel constructor reads.
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
