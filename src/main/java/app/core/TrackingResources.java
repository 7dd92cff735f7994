package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

final class TrackingResources extends ResourcesWrapper
{
    private final DrawableCache listener;
    
    public TrackingResources(final Resources resources, final DrawableCache listener) {
        super(resources);
        this.listener = listener;
    }
    
    /**
     * Every non-null drawable loaded by id is passed to the listener under that id. Null results
     * are not recorded.
     */
    @Override
    public final Drawable getDrawable(final int n) {
        final Drawable drawable = super.getDrawable(n);
        if (drawable != null) {
            this.listener.put(n, drawable);
        }
        return drawable;
    }
}
