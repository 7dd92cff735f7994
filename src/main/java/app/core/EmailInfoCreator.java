/*
 * Parcelable.Creator behind EmailInfo.CREATOR. It rebuilds one EmailInfo from a Parcel or
 * allocates a typed EmailInfo array.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

final class EmailInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new EmailInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new EmailInfo[size];
    }
}
