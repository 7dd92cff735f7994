/*
 * Parcelable creator for ParcelableString.CREATOR: it rebuilds the object from a Parcel and makes
 * arrays typed as ParcelableString.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ParcelableString(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableString[size];
    }
}
