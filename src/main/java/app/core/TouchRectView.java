/*
 * View that outlines a rectangle in green, with a 2-pixel stroke, while a touch is marked. The
 * owner sets both the flag and the rectangle through setHaveTouch, and nothing is drawn when the
 * flag is false.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public final class TouchRectView extends View {
    private Paint paint = new Paint();
    private boolean haveTouch;
    private Rect touchRect;

    public TouchRectView(Context context) {
        super(context);
        this.paint.setColor(Color.GREEN);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(2.0f);
        this.haveTouch = false;
    }

    /**
     * The rect is kept by reference. It must be non-null whenever haveTouch is true, because onDraw reads
     * it.
     */
    public final void setHaveTouch(boolean haveTouch, Rect rect) {
        this.haveTouch = haveTouch;
        // Nothing is redrawn here. The change shows on the next draw pass, for example after
        // invalidate.
        this.touchRect = rect;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (this.haveTouch) {
            this.paint.setColor(Color.GREEN);
            // The rectangle is read in this view's own coordinates, with no scaling.
            canvas.drawRect(this.touchRect.left, this.touchRect.top, this.touchRect.right, this.touchRect.bottom, this.paint);
        }
    }
}
