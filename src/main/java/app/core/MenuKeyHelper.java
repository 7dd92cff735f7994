/*
 * Static wrapper reporting whether the device has a permanent hardware menu key.
 */
package app.core;

import android.view.ViewConfiguration;

class MenuKeyHelper {
    static boolean hasPermanentMenuKey( final ViewConfiguration config ) {
        return config.hasPermanentMenuKey();
    }
}
