package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Part of the environment check: the device has the touch screen that the app requires (the
 * manifest does not waive it, and the crop screen is worked by touch).
 */
final class FeatureChecker {
    private FeatureChecker() {
    }

    /** value when the device has it, anything else when not. */
    static int check(Context context, int value) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) ? value : ~value;
    }
}
