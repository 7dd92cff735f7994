package app.core;

import android.icu.util.ULocale;

/**
 * Locale names through android.icu: addLikelySubtags reads Java's Locale.toString() form and adds
 * the likely subtags ("ar" gives "ar_Arab_EG", "az__#Arab" gives "az_Arab_IR"), getScript reads
 * the script ("Arab").
 */
final class NativeHelper {
    private NativeHelper() {
    }

    static String addLikelySubtags(String locale) {
        // Java's Locale.toString() form: language_country_variant, then "_#", the script (if any), extensions
        String[] parts = locale.split("_#", 2);
        ULocale uLocale = new ULocale(parts[0]);
        if (parts.length > 1 && parts[1].matches("\\p{Alpha}{4}(-.*)?")) {
            uLocale = new ULocale.Builder().setLocale(uLocale).setScript(parts[1].substring(0, 4)).build();
        }
        return ULocale.addLikelySubtags(uLocale).toString();
    }

    static String getScript(String locale) {
        return ULocale.getScript(locale);
    }
}
