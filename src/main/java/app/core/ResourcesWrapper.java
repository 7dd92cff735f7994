package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources over another's assets and configuration, loading drawables through the other.
 */
class ResourcesWrapper extends Resources {
    private final Resources resources;

    ResourcesWrapper(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.resources = resources;
    }

    @Override
    public Drawable getDrawable(int id) {
        return this.resources.getDrawable(id);
    }
}
