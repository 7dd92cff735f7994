package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fits its bitmap into the view (the base matrix) and lets it be zoomed and
 * panned on top of that (zoomMatrix, whose value 0 is the zoom). getImageMatrix is the two
 * together; subclasses follow zoom and pan through onScale and onTranslate.
 */
public class ZoomImageView extends ImageView {
    static final class ImageHolder {
        Bitmap bitmap;
    }

    final ImageHolder imageHolder = new ImageHolder();
    final Matrix zoomMatrix = new Matrix();
    final float[] matrixValues = new float[9];
    /** The visible area, in the view's own coordinates. */
    int visibleLeft, visibleTop, visibleRight, visibleBottom;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        visibleRight = right - left;
        visibleBottom = bottom - top;
        if (imageHolder.bitmap != null) {
            fitToView();
            setImageMatrix(getImageMatrix());
        }
    }

    /** Shows the bitmap fitted into the view; resetZoom also drops any zoom and pan. */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetZoom) {
        setImageBitmap(bitmap);
        imageHolder.bitmap = bitmap;
        fitToView();
        if (resetZoom) {
            zoomMatrix.reset();
        }
        setImageMatrix(getImageMatrix());
    }

    private void fitToView() {
        Bitmap bitmap = imageHolder.bitmap;
        baseMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    public Matrix getImageMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(zoomMatrix);
        return displayMatrix;
    }

    protected void onScale(float scaleFactor, float x, float y) {
        zoomMatrix.postScale(scaleFactor, scaleFactor, x, y);
        setImageMatrix(getImageMatrix());
    }

    protected void onTranslate(float deltaX, float deltaY) {
        zoomMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageMatrix());
    }

    /** Zooms to zoom times the fitted size about the point x, y of the view. */
    public void zoomTo(float zoom, float x, float y) {
        zoomMatrix.getValues(matrixValues);
        onScale(zoom / matrixValues[0], x, y);
        centerImage();
    }

    public void panBy(float deltaX, float deltaY) {
        onTranslate(deltaX, deltaY);
    }

    /** Centers an image smaller than the view, and pans a larger one so that no gap shows. */
    public void centerImage() {
        Bitmap bitmap = imageHolder.bitmap;
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(rect);
        float deltaX = centerDelta(rect.left, rect.right, getWidth());
        float deltaY = centerDelta(rect.top, rect.bottom, getHeight());
        if (deltaX != 0 || deltaY != 0) {
            onTranslate(deltaX, deltaY);
        }
    }

    private static float centerDelta(float start, float end, int size) {
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
