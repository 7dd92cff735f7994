/*
 * Static front for two locale string operations. The implementation is chosen once, when the class
 * loads: API 14 and above go to NativeHelper, and older versions get a fallback. Callers use only
 * the two static methods and never see which implementation is active.
 */
package app.core;

import android.os.Build;

public class CodecCompat {
    /**
     * Set once in the static block and never changed afterwards.
     */
    private static Codec impl;

    interface Codec {
        String getScript(String str);

        String addLikelySubtags(String str);
    }

    static class FallbackCodec implements Codec {
        FallbackCodec() {
        }

        @Override
        public String getScript(String str) {
            // The fallback finds no script for any input and adds no subtags.
            return null;
        }

        @Override
        public String addLikelySubtags(String str) {
            return str;
        }
    }

    static class NativeCodec implements Codec {
        NativeCodec() {
        }

        @Override
        public String getScript(String str) {
            return NativeHelper.getScript(str);
        }

        @Override
        public String addLikelySubtags(String str) {
            return NativeHelper.addLikelySubtags(str);
        }
    }

    static {
        // The choice is made before any call, so every call in the process uses the same
        // implementation.
        if (Build.VERSION.SDK_INT < 14) {
            impl = new FallbackCodec();
        } else {
            impl = new NativeCodec();
        }
    }

    public static String getScript(String str) {
        return impl.getScript(str);
    }

    public static String addLikelySubtags(String str) {
        return impl.addLikelySubtags(str);
    }
}
