package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

/**
 * The platform Toolbar keeping what ActionBarPresenter reads: the title and subtitle as set, the
 * navigation button (logoView), the item whose action view is expanded and the menu view.
 */
public class Toolbar extends android.widget.Toolbar {
    CharSequence title;
    CharSequence subtitle;
    ImageView logoView;
    MenuItemImpl expandedItem;
    MenuBarView menuView;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        super.setTitle(title);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        super.setSubtitle(subtitle);
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        super.setNavigationIcon(icon);
        this.logoView = (ImageView) getNavigationView();
    }

    @Override
    public void setNavigationContentDescription(CharSequence description) {
        super.setNavigationContentDescription(description);
        this.logoView = (ImageView) getNavigationView();
    }

    /**
     * Hands the menu to the presenter, which shows it in the menu view at the end of the bar.
     */
    void setMenu(MenuImpl menu, ActionMenuPresenter presenter) {
        if (this.menuView == null) {
            this.menuView = new MenuBarView(getContext());
            addView(this.menuView, new LayoutParams(Gravity.END));
        }
        this.menuView.actionMenuPresenter = presenter;
        presenter.updateMenuView(this.menuView, menu);
    }
}
