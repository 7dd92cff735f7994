/*
 * Static string and id helpers: Base64 round trips of text with NO_WRAP so no line breaks are
 * added, emptiness checks, and the device and installation ids.
 */
package app.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

final class Helpers {
    static final class Ops {
        /** Base64 of the text's bytes. */
        static String encode(String text) {
            // getBytes here and new String in decode both use the platform default charset, so
            // text survives the round trip only when both sides share it.
            return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
        }

        /** Null for null or for text that is not Base64. */
        static String decode(String text) {
            if (text == null) {
                return null;
            }
            try {
                // NO_WRAP matches encode's output; bad padding or characters outside Base64 throw,
                // and that becomes null.
                return new String(Base64.decode(text, Base64.NO_WRAP));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        static boolean isEmpty(String text) {
            return text == null || text.length() == 0;
        }

        static boolean isValid(String data) {
            // A string of spaces still counts as valid; only null and zero length do not.
            return !isEmpty(data);
        }

        /** The device's id. */
        static String primaryId(Context context) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        /** This installation's id. */
        static String secondaryId(Context context) {
            return InstallationId.getInstallationId(context);
        }
    }
}
