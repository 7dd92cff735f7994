package app.core;

import android.os.Build;

public class CodecCompat {
    private static Codec impl;

    interface Codec {
        String encode(String str);

        String decode(String str);
    }

    static class FallbackCodec implements Codec {
        FallbackCodec() {
        }

        @Override
        public String encode(String str) {
            // Fallback encode returns null for any input. Decode returns its input unchanged.
            return null;
        }

        @Override
        public String decode(String str) {
            return str;
        }
    }

    static class NativeCodec implements Codec {
        NativeCodec() {
        }

        @Override
        public String encode(String str) {
            return NativeHelper.encode(str);
        }

        @Override
        public String decode(String str) {
            return NativeHelper.decode(str);
        }
    }

    static {
        // Chosen once, at class load, by API level. Below 14 the fallback is used.
        if (Build.VERSION.SDK_INT < 14) {
            impl = new FallbackCodec();
        } else {
            impl = new NativeCodec();
        }
    }

    public static String encode(String str) {
        return impl.encode(str);
    }

    public static String decode(String str) {
        return impl.decode(str);
    }
}
