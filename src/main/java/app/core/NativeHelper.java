package app.core;

import android.icu.util.ULocale;

/**
 * Locale names through android.icu: decode adds the likely subtags ("ar" gives "ar_Arab_EG"),
 * encode reads the script ("Arab").
 */
final class NativeHelper {
    private NativeHelper() {
    }

    static String decode(String locale) {
        return ULocale.addLikelySubtags(new ULocale(locale)).toString();
    }

    static String encode(String locale) {
        return ULocale.getScript(locale);
    }
}
