/*
 * Reads the background and popup-background style attributes once in the constructor and applies
 * them. It also keeps a DrawableCache so later drop-down background resource ids resolve through
 * that same cache.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * A ThemedAutoCompleteTextView uses themed drawables for the background and drop-down background.
 * Usage: Like an AutoCompleteTextView in a layout.
 */
public class ThemedAutoCompleteTextView
    extends AutoCompleteTextView
{
    /**
     * Index 0 is the background and index 1 the popup background; the constructor passes these
     * same indexes to DrawableAttributes.getDrawable.
     */
    private static final int[] STYLE_ATTRS =
    {
        android.R.attr.background,
        android.R.attr.popupBackground,
    };

    private final DrawableCache drawables;

    public ThemedAutoCompleteTextView( final Context context )
    {
        this(context, null);
    }

    public ThemedAutoCompleteTextView( final Context context, final AttributeSet attrs )
    {
        // Falls back to the platform autoCompleteTextViewStyle, so themed values apply when the
        // layout sets none.
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public ThemedAutoCompleteTextView( final Context context, final AttributeSet attrs, final int defStyle )
    {
        super(context, attrs, defStyle);
        final TypedArray styled = context.obtainStyledAttributes(attrs, STYLE_ATTRS, defStyle, 0);
        final DrawableAttributes attributes = new DrawableAttributes(context, styled);
        setBackgroundDrawable(attributes.getDrawable(0));
        // The drop-down background is replaced only when the style sets one, while the background
        // at index 0 is applied in every case.
        if (attributes.typedArray.hasValue(1))
        {
            setDropDownBackgroundDrawable(attributes.getDrawable(1));
        }
        // Recycled only after both drawables are read; the TypedArray must not be used after this.
        attributes.typedArray.recycle();
        // Reuses a cache that DrawableAttributes already created, or makes one, so drawables is
        // non-null after construction.
        if (attributes.drawableCache == null)
        {
            attributes.drawableCache = new DrawableCache(attributes.context);
        }
        this.drawables = attributes.drawableCache;
    }

    /* ===== Public Methods ===== */

    @Override
    public void setDropDownBackgroundResource( final int resId )
    {
        // Resolves the resource id through the shared cache instead of the superclass's own
        // resource loading.
        final Drawable drawable = this.drawables.getDrawable(resId);
        setDropDownBackgroundDrawable(drawable);
    }
}
