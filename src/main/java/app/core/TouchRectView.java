package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public final class TouchRectView extends View {
    private Paint paint = new Paint();
    private boolean haveTouch;
    private Rect touchRect;

    public TouchRectView(Context context) {
        super(context);
        // -16711936 is 0xFF00FF00, opaque green.
        this.paint.setColor(-16711936);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(2.0f);
        this.haveTouch = false;
    }

    /**
     * The rect is kept by reference. It must be non-null whenever z is true, because onDraw reads
     * it.
     */
    public final void setHaveTouch(boolean z, Rect rect) {
        this.haveTouch = z;
        this.touchRect = rect;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (this.haveTouch) {
            this.paint.setColor(-16711936);
            canvas.drawRect((float) this.touchRect.left, (float) this.touchRect.top, (float) this.touchRect.right, (float) this.touchRect.bottom, this.paint);
        }
    }
}
