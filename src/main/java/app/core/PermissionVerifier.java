package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Part of the environment check: the app holds the permissions that the service calls and the
 * network check need.
 */
final class PermissionVerifier {
    private PermissionVerifier() {
    }

    /** value when both are granted, anything else when not. */
    static int check(Context context, int value) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            return ~value;
        }
        return value;
    }
}
