package app.core;

import android.content.Context;
import android.os.Environment;

/**
 * Part of the environment check: the system services the app uses are there, and so is the
 * storage the photos are read from.
 */
final class DeviceChecker {
    private static final String[] SERVICES = { Context.CONNECTIVITY_SERVICE, Context.INPUT_METHOD_SERVICE };

    private DeviceChecker() {
    }

    /** value when every service is there, anything else when not. */
    static int checkServices(Context context, int value) {
        for (String service : SERVICES) {
            if (context.getSystemService(service) == null) {
                return ~value;
            }
        }
        return value;
    }

    /** value when the external storage is mounted, anything else when not. */
    static int checkService(int value) {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ? value : ~value;
    }
}
