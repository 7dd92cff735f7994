package app.core;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * One crop rectangle on a CropOverlayView. cropBounds and imageBounds are in bitmap pixels;
 * imageMatrix, the item's copy of the view's image matrix, maps them to the screen, where
 * displayRect is what is drawn and touched.
 */
final class CropItem {
    /** What a touch is doing with the item. */
    static final class HandleType {
        static final int NONE = 1;
        static final int MOVE = 2;
        static final int RESIZE = 3;
    }

    final CropOverlayView overlay;
    Matrix imageMatrix;
    RectF cropBounds;
    RectF imageBounds;
    Rect displayRect;
    boolean fixed;
    boolean fixedAspect;
    boolean fixedSize;
    float aspectRatio;
    int handleType = HandleType.NONE;
    final Paint borderPaint = new Paint();
    final Paint shadePaint = new Paint();
    final Paint dimPaint = new Paint();
    Drawable sideHandle;
    Drawable topHandle;
    Drawable autoCropIndicator;

    CropItem(CropOverlayView overlay) {
        this.overlay = overlay;
    }

    /** cropBounds on the screen, rounded to whole pixels. */
    Rect computeDisplayRect() {
        RectF mapped = new RectF(cropBounds);
        imageMatrix.mapRect(mapped);
        Rect rect = new Rect();
        mapped.round(rect);
        return rect;
    }
}
