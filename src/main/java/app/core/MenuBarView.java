package app.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The toolbar's menu view: holds its presenter's overflow button; visible while it shows a menu
 * with a visible item.
 */
final class MenuBarView extends FrameLayout {
    boolean visible;
    ActionMenuPresenter actionMenuPresenter;

    MenuBarView(Context context) {
        super(context);
    }
}
