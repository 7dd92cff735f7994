/*
 * Parcelable holder for an email address and its verified flag. writeToParcel writes the two
 * values in the order the Parcel constructor reads them back, and CREATOR builds instances through
 * that constructor; either value may be null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailInfo implements Parcelable {

    public String address;
    public Boolean verified;

    EmailInfo(Parcel in) {
        address = (String) in.readValue(String.class.getClassLoader());
        verified = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(address);
        dest.writeValue(verified);
    }

    public EmailInfo() {
    }

    public static final Creator<EmailInfo> CREATOR = new EmailInfoCreator();
}
