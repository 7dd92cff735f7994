/*
 * RadioButton whose check drawable can be loaded through a DrawableCache. The constructor reads
 * the button drawable from the style, sets it, and keeps the cache. Later setButtonDrawable calls
 * with a resource id are resolved through that cache.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

public final class TintRadioButton extends RadioButton {
    /**
     * Holds a single attribute, so index 0 in the constructor's getDrawable call refers to it.
     */
    private static final int[] BUTTON_ATTRS = new int[]{16843015};
    private final DrawableCache tintHelper;

    public TintRadioButton(Context context) {
        this(context, null);
    }

    public TintRadioButton(Context context, AttributeSet attributeSet) {
        // Falls back to the platform radio button style.
        this(context, attributeSet, android.R.attr.radioButtonStyle);
    }

    public TintRadioButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, BUTTON_ATTRS, defStyle, 0);
        DrawableAttributes attributes = new DrawableAttributes(context, obtainStyledAttributes);
        // This is the Drawable overload, so it runs safely before tintHelper is assigned below.
        setButtonDrawable(attributes.getDrawable(0));
        attributes.typedArray.recycle();
        // Reuses the cache the attribute helper already made, or creates one, so tintHelper is
        // never null.
        if (attributes.drawableCache == null) {
            attributes.drawableCache = new DrawableCache(attributes.context);
        }
        this.tintHelper = attributes.drawableCache;
    }

    @Override
    public final void setButtonDrawable(int resId) {
        // The cache turns resId into a Drawable, and the Drawable overload then applies it.
        setButtonDrawable(this.tintHelper.getDrawable(resId));
    }
}
