package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Part of the environment check: the device is connected to a network, over which the service
 * is reached.
 */
final class NetworkChecker {
    private NetworkChecker() {
    }

    /** value when connected, anything else when not. */
    static int check(Context context, int value) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? value : ~value;
    }
}
