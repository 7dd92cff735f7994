/*
 * PopupWindow that can be shown over its anchor instead of below it, controlled by the
 * overlapAnchor style attribute. The constructor reads that flag and the popup background from the
 * PopupWindow styleable. Each override moves the vertical offset up by the anchor's height, but
 * only below its API cutoff.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.coolmix.mobiapp.posusu.R;

public class OverlapPopupWindow extends PopupWindow {
    /**
     * Read once in the constructor, and false when the style does not set it.
     */
    private final boolean overlapAnchor;

    public OverlapPopupWindow(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PopupWindow, defStyle, 0);
        DrawableAttributes drawableAttributes = new DrawableAttributes(context, obtainStyledAttributes);
        this.overlapAnchor = drawableAttributes.typedArray.getBoolean(R.styleable.PopupWindow_overlapAnchor, false);
        setBackgroundDrawable(drawableAttributes.getDrawable(R.styleable.PopupWindow_android_popupBackground));
        // Recycled only after both values are read, since a recycled TypedArray must not be used
        // again.
        drawableAttributes.typedArray.recycle();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Before API 21, overlap is emulated by moving the popup up by the anchor's height: yoff
        // 10 with a 48px anchor becomes -38. From API 19 the platform hands this call to the
        // four-argument one below, which shifts it.
        super.showAsDropDown(anchor, xoff, (Build.VERSION.SDK_INT < 19 && this.overlapAnchor) ? yoff - anchor.getHeight() : yoff);
    }

    @Override
    @TargetApi(19)
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, (Build.VERSION.SDK_INT < 21 && this.overlapAnchor) ? yoff - anchor.getHeight() : yoff, gravity);
    }

    @Override
    public void update(View anchor, int xoff, int yoff, int width, int height) {
        // update applies the same shift as showing, so a repositioned popup stays over its anchor.
        // A 48px anchor with yoff 0 becomes -48.
        super.update(anchor, xoff, (Build.VERSION.SDK_INT < 21 && this.overlapAnchor) ? yoff - anchor.getHeight() : yoff, width, height);
    }
}
