/*
 * FrameLayout with applyInsets, a public entry point for passing a system-window inset rectangle
 * through the standard fitSystemWindows handling.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InsetsFrameLayout
    extends FrameLayout
{
    public InsetsFrameLayout(final Context context)
    {
        this(context, null);
    }

    public InsetsFrameLayout(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public InsetsFrameLayout(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Delegates to View.fitSystemWindows, which applies the insets as padding only when this view
     * is set to fit system windows.
     */
    public final void applyInsets(final Rect insets)
    {
        fitSystemWindows(insets);
    }
}
