/*
 * Parcelable result whose eleven fields are written and read as tagged values in one fixed order.
 * ResultParcelCreator builds instances through the Parcel constructor. Both constructors start
 * from the same defaults: a failed verify state in cl, empty dmn and rc, dgc of -1, and null un,
 * nn and ut.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public final class ResultParcel implements Parcelable {
    public static final Parcelable.Creator<ResultParcel> CREATOR = new ResultParcelCreator();
    public Integer cl;
    public String dmn;
    public Integer dgc;
    public int    KB;
    public String nn;
    public String rc;
    public short  h;
    public Byte   ptv;
    public String un;
    public Date   ut;
    public short  w;

    /**
     * Used to build a result locally. The remaining fields keep their Java defaults.
     */
    public ResultParcel() {
        this.cl = Integer.valueOf(VerifyState.Failed.getValue());
        this.dmn = "";
        this.rc = "";
        this.dgc = Integer.valueOf(-1);
        this.un = null;
        this.nn = null;
        this.ut = null;
    }

    ResultParcel(Parcel parcel) {
        this.cl = Integer.valueOf(VerifyState.Failed.getValue());
        this.dmn = "";
        this.rc = "";
        this.dgc = Integer.valueOf(-1);
        this.un = null;
        this.nn = null;
        this.ut = null;
        // The defaults are set first. If reading fails partway, the fields already read keep their
        // parsed values and the rest keep the defaults.
        try {
            // The read order must match writeToParcel exactly. readValue relies on the type tag
            // written with each value.
            this.cl = (Integer) parcel.readValue(Integer.class.getClassLoader());
            this.dmn = (String) parcel.readValue(String.class.getClassLoader());
            this.rc = (String) parcel.readValue(String.class.getClassLoader());
            this.dgc = (Integer) parcel.readValue(Integer.class.getClassLoader());
            this.un = (String) parcel.readValue(String.class.getClassLoader());
            this.nn = (String) parcel.readValue(String.class.getClassLoader());
            this.ptv = (Byte) parcel.readValue(Byte.class.getClassLoader());
            this.ut = (Date) parcel.readValue(String.class.getClassLoader());
            this.w = ((Short) parcel.readValue(Short.class.getClassLoader())).shortValue();
            this.h = ((Short) parcel.readValue(Short.class.getClassLoader())).shortValue();
            this.KB = ((Integer) parcel.readValue(Integer.class.getClassLoader())).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        try {
            parcel.writeValue(this.cl);
            parcel.writeValue(this.dmn);
            parcel.writeValue(this.rc);
            parcel.writeValue(this.dgc);
            parcel.writeValue(this.un);
            parcel.writeValue(this.nn);
            parcel.writeValue(this.ptv);
            // Date is Serializable, so writeValue writes it as a serialized object.
            parcel.writeValue(this.ut);
            // The primitives are boxed so that readValue gets them back as Short and Integer,
            // matching the casts in the Parcel constructor.
            parcel.writeValue(Short.valueOf(this.w));
            parcel.writeValue(Short.valueOf(this.h));
            parcel.writeValue(Integer.valueOf(this.KB));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
