/*
 * Static helpers in the nested Images class: a memory-bounded bitmap decode, a blocking alert,
 * colors for verify states, a visibility setter that accepts null, and the device id read through
 * the application's content resolver.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;

import com.coolmix.mobiapp.posusu.PosusuApplication;

/**
 * Small helpers the screens share.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static final class Images {
        private Images() {
        }

        /**
         * Decodes the file subsampled by the largest power of two that keeps both sides at
         * least w by h; null when it cannot be decoded.
         */
        public static Bitmap decodeSampledBitmap(String path, int w, int h) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size; decodeFile returns no bitmap then, so its
            // result is ignored.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sampleSize = 1;
            // Example: a 4000x3000 file asked for 1000x750 goes 1, 2, 4 and stops before 8 (4000 /
            // 8 = 500 < 1000), so it decodes at 1000x750.
            while (options.outWidth / (sampleSize * 2) >= w && options.outHeight / (sampleSize * 2) >= h) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        }

        public static void showAlert(Context context, String title, String message) {
            // The dialog is not cancelable, so back and outside touches leave it open; only Ok
            // closes it, and the null listener just dismisses.
            new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                    .setPositiveButton("Ok", null).create().show();
        }

        /** Green for an exact match, darkening to orange as confidence falls, red for Failed. */
        public static int getStateColor(VerifyState state) {
            // A null state throws NullPointerException here; any state not listed falls through to
            // red.
            switch (state) {
                case Pass:
                    return Color.rgb(0x2E, 0x7D, 0x32);
                case High:
                    return Color.rgb(0x55, 0x8B, 0x2F);
                case Medium:
                    return Color.rgb(0xEF, 0x6C, 0x00);
                case Low:
                    return Color.rgb(0xE6, 0x51, 0x00);
                default:
                    return Color.rgb(0xC6, 0x28, 0x28);
            }
        }

        public static void setViewVisibility(int visibility, View view) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public static String getDeviceId() {
            // Read through the application instance, so no activity Context is needed.
            return Settings.Secure.getString(PosusuApplication.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }
}
