package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

final class TrackingResources extends ResourcesWrapper
{
    private final DrawableCache drawableCache;
    
    public TrackingResources(final Resources resources, final DrawableCache drawableCache) {
        super(resources);
        this.drawableCache = drawableCache;
    }
    
    /**
     * Every non-null drawable loaded by id is passed to the cache under that id. Null results
     * are not recorded.
     */
    @Override
    public final Drawable getDrawable(final int id) {
        final Drawable drawable = super.getDrawable(id);
        if (drawable != null) {
            this.drawableCache.put(id, drawable);
        }
        return drawable;
    }
}
