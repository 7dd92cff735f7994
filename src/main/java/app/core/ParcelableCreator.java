package app.core;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Goes through the package constructor, with a dummy byte, to reach the private Parcel
        // constructor.
        return new ParcelableString(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableString[size];
    }
}
