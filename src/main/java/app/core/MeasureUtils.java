/*
 * Static wrappers over View calls that pass their arguments through unchanged.
 */
package app.core;

import android.graphics.Paint;
import android.view.View;

/**
 * View helpers: animation, measuring, layers.
 */
final class MeasureUtils {
    private MeasureUtils() {
    }

    static ViewAnimatorCompat animate(View view) {
        return new ViewAnimatorCompat(view);
    }

    /**
     * Returns the size in the low bits, with MEASURED_STATE_TOO_SMALL added when an AT_MOST spec
     * is smaller than size.
     */
    static int measureWidth(int size, int measureSpec, int childState) {
        return View.resolveSizeAndState(size, measureSpec, childState);
    }

    static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
