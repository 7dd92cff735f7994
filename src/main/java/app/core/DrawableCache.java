package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * Drawables by resource id: each one loaded or put is kept by its constant state, and later asks
 * for the id get a new drawable from it.
 */
class DrawableCache {
    private final Context context;
    private final SparseArray<Drawable.ConstantState> states = new SparseArray<>();

    DrawableCache(Context context) {
        this.context = context;
    }

    Drawable getDrawable(int resId) {
        Drawable.ConstantState state = this.states.get(resId);
        if (state != null) {
            return state.newDrawable(this.context.getResources());
        }
        Drawable drawable = this.context.getDrawable(resId);
        if (drawable != null) {
            put(resId, drawable);
        }
        return drawable;
    }

    void put(int resId, Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        if (state != null) {
            this.states.put(resId, state);
        }
    }
}
