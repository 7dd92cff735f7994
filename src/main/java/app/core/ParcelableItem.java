/*
 * Parcelable item with a title and an enabled flag, passed in Bundles as an ArrayList.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableItem implements Parcelable {
    /**
     * Android finds the creator by this field name when it unparcels the item.
     */
    public static final Creator<ParcelableItem> CREATOR;
    public String title;
    public Boolean enabled;
    
    static {
        CREATOR = new ParcelCreator();
    }
    
    ParcelableItem(final Parcel parcel) {
        super();
        // Fields must be read in the order writeToParcel writes them: title first, then enabled.
        this.title = (String)parcel.readValue(String.class.getClassLoader());
        this.enabled = (Boolean)parcel.readValue(Boolean.class.getClassLoader());
    }
    
    public ParcelableItem() {
        super();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        // writeValue records a type tag with each value, so a null title or enabled flag survives
        // the round trip.
        parcel.writeValue(this.title);
        parcel.writeValue(this.enabled);
    }

    /** The list rows show the title. */
    @Override
    public String toString() {
        return this.title;
    }
}
