/*
 * Parcelable creator for ParcelableItem: it rebuilds an item through its Parcel constructor and
 * allocates typed arrays whose slots are all null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator
  implements Parcelable.Creator<ParcelableItem>
{
  @Override
  public final ParcelableItem createFromParcel(Parcel paramParcel)
  {
    return new ParcelableItem(paramParcel);
  }
  
  @Override
  public final ParcelableItem[] newArray(int paramInt)
  {
    return new ParcelableItem[paramInt];
  }
}
