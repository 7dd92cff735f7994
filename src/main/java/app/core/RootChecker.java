package app.core;

import android.os.Build;

import java.io.File;

/**
 * Part of the environment check: signs that the device is rooted or runs a build signed with
 * test keys.
 */
final class RootChecker {
    private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/system/app/Superuser.apk" };

    private RootChecker() {
    }

    /** The number of signs found; 0 on a sound device. */
    static int check() {
        int signs = Build.TAGS != null && Build.TAGS.contains("test-keys") ? 1 : 0;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                signs++;
            }
        }
        return signs;
    }
}
