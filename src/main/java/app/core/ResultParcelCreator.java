/*
 * Creator behind ResultParcel.CREATOR. It builds each object through the package-private Parcel
 * constructor, and newArray returns an array of nulls of the requested size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultParcelCreator implements Parcelable.Creator<ResultParcel> {
    ResultParcelCreator() {
    }

    @Override
    public final ResultParcel createFromParcel(Parcel parcel) {
        return new ResultParcel(parcel);
    }

    @Override
    public final ResultParcel[] newArray(int i) {
        return new ResultParcel[i];
    }
}
