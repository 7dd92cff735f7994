package app.core;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The network the device is on now; each getInstance reads it anew. */
final class DeviceInfoProvider {
    final String carrierName;

    private DeviceInfoProvider(Context context) {
        carrierName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName();
    }

    static DeviceInfoProvider getInstance(Context context) {
        return new DeviceInfoProvider(context);
    }
}
