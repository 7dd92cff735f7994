package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

final class DeviceInfoReader {
    /** The SIM's operator as MCC and MNC ("46000"). */
    static String getOperator(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
    }

    /** A large or bigger screen. */
    static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
