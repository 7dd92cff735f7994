package app.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.android.internal.view.menu.MenuPopupHelper;

/**
 * Shows a MenuImpl in the toolbar's MenuBarView: an overflow button, while the menu has a visible
 * item, whose click opens the menu's items in a popup below it. callback hears the popup close;
 * itemId becomes the menu view's id.
 */
final class ActionMenuPresenter implements View.OnClickListener {
    private final Context context;
    int itemId;
    MenuHost.MenuCallback callback;
    MenuItemData menuData;
    View overflowMenuButton;
    MenuPopupHelper overflowPopup;

    ActionMenuPresenter(Context context) {
        this.context = context;
    }

    void updateMenuView(MenuBarView bar, MenuImpl menu) {
        bar.setId(this.itemId);
        this.menuData = menu != null ? new MenuItemData(menu) : null;
        bar.visible = this.menuData != null && this.menuData.menuState.isVisible();
        if (this.overflowMenuButton == null && bar.visible) {
            ImageButton button = new ImageButton(this.context);
            button.setImageResource(android.R.drawable.ic_menu_more);
            button.setOnClickListener(this);
            bar.addView(button);
            this.overflowMenuButton = button;
        }
        if (this.overflowMenuButton != null) {
            this.overflowMenuButton.setVisibility(bar.visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        this.overflowPopup = new MenuPopupHelper(this.context, this.menuData.menu, view);
        this.overflowPopup.setPresenterCallback(this.callback);
        this.overflowPopup.show();
    }

    /** The overflow popup is up. */
    boolean isOverflowMenuPresent() {
        return this.overflowPopup != null && this.overflowPopup.isShowing();
    }

    /** The overflow button is on screen. */
    boolean hasOverflowMenuPresent() {
        return this.overflowMenuButton != null && this.overflowMenuButton.isShown();
    }
}
