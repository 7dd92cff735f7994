package app.core;

import android.content.Context;

import com.android.internal.view.menu.MenuBuilder;

/**
 * The menu a toolbar shows (the platform's own menu).
 */
public class MenuImpl extends MenuBuilder {
    public MenuImpl(Context context) {
        super(context);
    }
}
