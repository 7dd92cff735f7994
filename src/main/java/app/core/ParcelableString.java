/*
 * Wraps one String so it can travel through a Parcel. writeToParcel and the Parcel constructor
 * must read and write the same single value.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableString implements Parcelable {
    public static final Creator<ParcelableString> CREATOR = new ParcelableCreator();

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // writeValue records the value's type, so null text survives and readValue returns it.
        dest.writeValue(text);
    }

    ParcelableString(Parcel in) {
        this.text = (String) in.readValue(String.class.getClassLoader());
    }

    public ParcelableString() {

    }

    /**
     * New instances start with empty text; one read from a parcel takes whatever was written, null
     * included.
     */
    public String text = "";
}
