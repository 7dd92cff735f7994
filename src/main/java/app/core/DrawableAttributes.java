package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Styled attributes whose drawables, when given by resource id, come through a DrawableCache (made
 * on first need).
 */
final class DrawableAttributes {
    final Context context;
    final TypedArray typedArray;
    DrawableCache drawableCache;

    DrawableAttributes(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    Drawable getDrawable(int index) {
        int resId = this.typedArray.getResourceId(index, 0);
        if (resId == 0) {
            return this.typedArray.getDrawable(index);
        }
        if (this.drawableCache == null) {
            this.drawableCache = new DrawableCache(this.context);
        }
        return this.drawableCache.getDrawable(resId);
    }
}
