/*
 * Mirrors action bar state onto a Toolbar. Title, subtitle, icon, logo, navigation icon, content
 * description and custom view are kept in fields and reach the toolbar only when the matching
 * display bit allows it. The constructor reads the ActionBar theme style, fills these fields, then
 * calls setDisplayOptions so that each bit that turns on pushes the stored value. The menu and
 * overflow queries walk the toolbar's menu view and its presenter, and answer false where a link
 * is absent. windowCallback, title and menuPrepared stay package-visible because the navigation
 * click listener reads them.
 */
package app.core;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.coolmix.mobiapp.posusu.R;

/**
 * Drives a Toolbar as an action bar. displayOptions holds ActionBar's DISPLAY_ bits: USE_LOGO
 * prefers logo over icon, SHOW_HOME shows logo or icon, HOME_AS_UP the navigation icon and
 * description, SHOW_TITLE title and subtitle, SHOW_CUSTOM the custom view.
 */
public final class ActionBarPresenter implements ToolbarPresenter {
   /**
    * Set through setWindowCallback. The navigation click listener ignores clicks while it is null.
    */
   WindowCallback windowCallback;
   Toolbar toolbar;
   CharSequence title;
   /**
    * Set by setMenuPrepared and never cleared in this class. The navigation listener requires it
    * before it forwards a click.
    */
   boolean menuPrepared;
   private ActionMenuPresenter actionMenuPresenter;
   private CharSequence subtitle;
   private View customView;
   private Drawable homeAsUpIcon;
   private Drawable navIcon;
   private Drawable logoDrawable;
   private Drawable iconDrawable;
   /**
    * True once a title came from the toolbar or the theme. setWindowTitle then leaves title alone.
    */
   private boolean titleSet;
   private final DrawableCache drawableCache;
   private int navIconResId = 0;
   private CharSequence homeDescription;
   private int homeDescriptionResId = 0;
   /**
    * Bit mask of ActionBar.DISPLAY_ flags. It starts at 0, so every bit the constructor's
    * setDisplayOptions call sets counts as changed.
    */
   private int displayOptions;
   private MenuState menuState;

   /**
    * Passes the stock up description as the default navigation content description.
    */
   public ActionBarPresenter(Toolbar toolbar) {
      this(toolbar, R.string.abc_action_bar_up_description);
   }

   private ActionBarPresenter(Toolbar toolbar, int defaultDescriptionRes) {
      this.toolbar = toolbar;
      // Seeds title and subtitle from the toolbar. A theme title or subtitle read below replaces
      // them.
      this.title = toolbar.title;
      this.subtitle = toolbar.subtitle;
      this.titleSet = this.title != null;
      // The up indicator starts as the logo view's drawable when that view exists. A theme
      // homeAsUpIndicator read below overrides it.
      this.homeAsUpIcon = this.toolbar.logoView != null?this.toolbar.logoView.getDrawable():null;
      Context context = toolbar.getContext();
      // Reads the ActionBar styleable through the theme's actionBarStyle with no explicit
      // attribute set. The array is recycled once the last attribute is read.
      TypedArray array = context.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
      DrawableAttributes attributes = new DrawableAttributes(context, array);
      int index = R.styleable.ActionBar_title;
      CharSequence text = attributes.typedArray.getText(index);
      if(!TextUtils.isEmpty(text)) {
         this.titleSet = true;
         this.title = text;
         // displayOptions is still 0 here, so this test is false. The title reaches the toolbar
         // only when the setDisplayOptions call below turns SHOW_TITLE on.
         if((this.displayOptions & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
            this.toolbar.setTitle(text);
         }
      }

      index = R.styleable.ActionBar_subtitle;
      text = attributes.typedArray.getText(index);
      if(!TextUtils.isEmpty(text)) {
         this.subtitle = text;
         if((this.displayOptions & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
            this.toolbar.setSubtitle(text);
         }
      }

      Drawable logo = attributes.getDrawable(R.styleable.ActionBar_logo);
      Drawable drawable;
      if(logo != null) {
         this.logoDrawable = logo;
         // While displayOptions is 0, updateLogo hands null to the toolbar. The drawable is only
         // stored for when SHOW_HOME is set.
         this.updateLogo();
      }

      drawable = attributes.getDrawable(R.styleable.ActionBar_icon);
      if(drawable != null) {
         this.iconDrawable = drawable;
         this.updateLogo();
      }

      drawable = attributes.getDrawable(R.styleable.ActionBar_homeAsUpIndicator);
      if(drawable != null) {
         this.homeAsUpIcon = drawable;
         // updateHomeIcon does nothing while HOME_AS_UP is off, so this only stores the indicator
         // for later.
         this.updateHomeIcon();
      }

      index = R.styleable.ActionBar_displayOptions;
      // A missing attribute gives 0. With displayOptions also 0 nothing changes and nothing is
      // pushed.
      int options = attributes.typedArray.getInt(index, 0);
      // Only bits that differ from 0 are applied. Example: SHOW_HOME | SHOW_TITLE shows the icon
      // and the stored title.
      this.setDisplayOptions(options);
      index = R.styleable.ActionBar_customNavigationLayout;
      // A resource id of 0 means no layout. The view is inflated with the toolbar as parent for
      // its layout params but is not attached.
      int layoutId = attributes.typedArray.getResourceId(index, 0);
      if(layoutId != 0) {
         LayoutInflater inflater = LayoutInflater.from(this.toolbar.getContext());
         Toolbar parent = this.toolbar;
         View view = inflater.inflate(layoutId, parent, false);
         // Keeps a single copy of the custom view in the toolbar when SHOW_CUSTOM is already on.
         if(this.customView != null && (this.displayOptions & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
            this.toolbar.removeView(this.customView);
         }

         this.customView = view;
         if(this.customView != null && (this.displayOptions & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
            this.toolbar.addView(this.customView);
         }

         // If SHOW_CUSTOM was off, this adds the view. If it was on, the view was added above and no
         // bit changes, so it is never added twice.
         this.setDisplayOptions(this.displayOptions | ActionBar.DISPLAY_SHOW_CUSTOM);
      }

      index = R.styleable.ActionBar_height;
      // getLayoutDimension returns the raw value, so MATCH_PARENT and WRAP_CONTENT (both negative)
      // and 0 are skipped. Only a positive pixel height is applied.
      int height = attributes.typedArray.getLayoutDimension(index, 0);
      if(height > 0) {
         ViewGroup.LayoutParams params = this.toolbar.getLayoutParams();
         params.height = height;
         this.toolbar.setLayoutParams(params);
      }

      index = R.styleable.ActionBar_contentInsetStart;
      // -1 marks an unset inset. If one side is set, the other becomes 0. Example: start 16 and
      // end unset gives insets (16, 0).
      int insetStart = attributes.typedArray.getDimensionPixelOffset(index, -1);
      int endIndex = R.styleable.ActionBar_contentInsetEnd;
      int insetEnd = attributes.typedArray.getDimensionPixelOffset(endIndex, -1);
      if(insetStart >= 0 || insetEnd >= 0) {
         this.toolbar.setContentInsetsRelative(Math.max(insetStart, 0), Math.max(insetEnd, 0));
      }

      index = R.styleable.ActionBar_titleTextStyle;
      int resId = attributes.typedArray.getResourceId(index, 0);
      if(resId != 0) {
         this.toolbar.setTitleTextAppearance(this.toolbar.getContext(), resId);
      }

      index = R.styleable.ActionBar_subtitleTextStyle;
      resId = attributes.typedArray.getResourceId(index, 0);
      if(resId != 0) {
         this.toolbar.setSubtitleTextAppearance(this.toolbar.getContext(), resId);
      }

      index = R.styleable.ActionBar_popupTheme;
      resId = attributes.typedArray.getResourceId(index, 0);
      if(resId != 0) {
         this.toolbar.setPopupTheme(resId);
      }

      // Recycled after the last attribute read. The typed array must not be touched after this.
      attributes.typedArray.recycle();
      // Reuses the cache held by attributes, or creates one for its context.
      if(attributes.drawableCache == null) {
         attributes.drawableCache = new DrawableCache(attributes.context);
      }

      this.drawableCache = attributes.drawableCache;
      // homeDescriptionResId starts at 0, so any nonzero default is adopted. The string is loaded
      // only if the logo view has no content description of its own, and it is applied only under
      // HOME_AS_UP.
      if(defaultDescriptionRes != this.homeDescriptionResId) {
         this.homeDescriptionResId = defaultDescriptionRes;
         CharSequence description = this.toolbar.logoView != null ? this.toolbar.logoView.getContentDescription() : null;
         if(TextUtils.isEmpty(description)) {
            this.homeDescription = this.homeDescriptionResId == 0 ? null : this.toolbar.getContext().getString(this.homeDescriptionResId);
            this.updateHomeDescription();
         }
      }

      this.homeDescription = this.toolbar.logoView != null ? this.toolbar.logoView.getContentDescription() : null;
      // navIcon is null before this, so any non-null cached back arrow is stored. updateHomeIcon
      // still shows it only under HOME_AS_UP and only when no up indicator is set.
      Drawable backIcon = this.drawableCache.getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
      if(this.navIcon != backIcon) {
         this.navIcon = backIcon;
         this.updateHomeIcon();
      }

      // Registered last, because the listener copies the title at construction and title is final
      // only by now.
      this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
   }

   @Override
   public final Toolbar getToolbar() {
      return this.toolbar;
   }

   @Override
   public final Context getContext() {
      return this.toolbar.getContext();
   }

   @Override
   public final boolean hasExpandedActionView() {
      // True only when an item is expanded and that item has an action view.
      Toolbar bar = this.toolbar;
      MenuItemImpl expanded = bar.expandedItem;
      boolean result = false;
      if(expanded != null) {
         if(bar.expandedItem.actionView != null) {
            result = true;
         }
      }

      return result;
   }

   @Override
   public final void collapseActionView() {
      // Does nothing when no item is expanded or the expanded item has no action view.
      Toolbar bar = this.toolbar;
      MenuItemImpl expanded = bar.expandedItem;
      MenuItemView actionView = null;
      if(expanded != null) {
         actionView = bar.expandedItem.actionView;
      }

      if(actionView != null) {
         actionView.collapseActionView();
      }

   }

   @Override
   public final void setWindowCallback(WindowCallback callback) {
      this.windowCallback = callback;
   }

   @Override
   public final void setWindowTitle(CharSequence windowTitle) {
      // A title from the toolbar or the theme wins over the window title. Otherwise the window
      // title is stored, and it is shown only under SHOW_TITLE.
      if(!this.titleSet) {
         this.title = windowTitle;
         if((this.displayOptions & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
            this.toolbar.setTitle(windowTitle);
         }
      }

   }

   @Override
   public final void setIcon(int resId) {
      // A resource id of 0 clears the icon without a cache lookup.
      this.iconDrawable = resId != 0 ? this.drawableCache.getDrawable(resId) : null;
      this.updateLogo();
   }

   @Override
   public final void setIcon(Drawable icon) {
      this.iconDrawable = icon;
      this.updateLogo();
   }

   @Override
   public final void setLogo(int resId) {
      // A resource id of 0 clears the logo. The change is visible only under SHOW_HOME | USE_LOGO.
      this.logoDrawable = resId != 0 ? this.drawableCache.getDrawable(resId) : null;
      this.updateLogo();
   }

   private void updateLogo() {
      // Shown only with SHOW_HOME; USE_LOGO prefers the logo to the icon.
      Drawable logo = (this.displayOptions & ActionBar.DISPLAY_SHOW_HOME) != 0 ? (this.displayOptions & ActionBar.DISPLAY_USE_LOGO) != 0 ? this.logoDrawable != null ? this.logoDrawable : this.iconDrawable : this.iconDrawable : null;
      // Example: with both bits and no logo the icon shows. With SHOW_HOME alone the icon shows
      // even if a logo is set.
      this.toolbar.setLogo(logo);
   }

   /**
    * True only when the toolbar is VISIBLE, has a menu view, and that view's visible flag is set.
    */
   @Override
   public final boolean isOverflowMenuVisible() {
      Toolbar bar = this.toolbar;
      boolean visible = false;
      // A hidden toolbar never reports a visible overflow menu.
      if(bar.getVisibility() == View.VISIBLE) {
         if(bar.menuView != null) {
            MenuBarView menuBar = bar.menuView;
            boolean result = visible;
            if(menuBar.visible) {
               result = true;
            }

            return result;
         }
      }

      return visible;
   }

   @Override
   public final boolean canShowOverflowMenu() {
      Toolbar bar = this.toolbar;
      // Walks from the toolbar to the menu view, its presenter, the menu data and the menu state.
      // Any missing link gives false; otherwise the state's isVisible decides.
      if(bar.menuView != null) {
         MenuBarView menuBar = bar.menuView;
         if(menuBar.actionMenuPresenter != null) {
            ActionMenuPresenter presenter = bar.menuView.actionMenuPresenter;
            boolean result;
            if(presenter.menuData != null) {
               MenuItemData data = presenter.menuData;
               boolean stateVisible;
               if(data.menuState != null && data.menuState.isVisible()) {
                  stateVisible = true;
               } else {
                  stateVisible = false;
               }

               if(stateVisible) {
                  result = true;
                  return result;
               }
            }

            result = false;
            return result;
         }
      }

      return false;
   }

   @Override
   public final boolean hasOverflowMenu() {
      Toolbar bar = this.toolbar;
      if(bar.menuView != null) {
         MenuBarView menuBar = bar.menuView;
         if(menuBar.actionMenuPresenter != null) {
            ActionMenuPresenter presenter = bar.menuView.actionMenuPresenter;
            // An existing overflow button answers true at once. Without one, the answer falls back
            // to the same menu-state visibility check as canShowOverflowMenu.
            if(presenter.overflowMenuButton == null) {
               boolean stateVisible;
               if(presenter.menuData != null) {
                  MenuItemData data = presenter.menuData;
                  stateVisible = data.menuState != null && data.menuState.isVisible();
               } else {
                  stateVisible = false;
               }

               return stateVisible;
            }

            return true;
         }
      }

      return false;
   }

   @Override
   public final boolean isOverflowMenuShowing() {
      Toolbar bar = this.toolbar;
      if(bar.menuView != null) {
         MenuBarView menuBar = bar.menuView;
         boolean present;
         // Delegates to the presenter's isOverflowMenuPresent. No menu view or no presenter gives
         // false.
         if(menuBar.actionMenuPresenter != null && menuBar.actionMenuPresenter.isOverflowMenuPresent()) {
            present = true;
         } else {
            present = false;
         }

         if(present) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final boolean hasOverflowMenuPresent() {
      Toolbar bar = this.toolbar;
      boolean result = false;
      if(bar.menuView != null) {
         MenuBarView menuBar = bar.menuView;
         boolean present;
         // Same shape as isOverflowMenuShowing, but asks the presenter's hasOverflowMenuPresent
         // instead.
         if(menuBar.actionMenuPresenter != null && menuBar.actionMenuPresenter.hasOverflowMenuPresent()) {
            present = true;
         } else {
            present = false;
         }

         if(present) {
            result = true;
            return result;
         }
      }

      return result;
   }

   @Override
   public final void setMenuPrepared() {
      this.menuPrepared = true;
   }

   @Override
   public final void setMenu(Menu menu, MenuHost.MenuCallback callback) {
      // The presenter is created on the first call only and tagged with the action_menu_presenter
      // id. Later calls reuse it and only replace its callback.
      if(this.actionMenuPresenter == null) {
         this.actionMenuPresenter = new ActionMenuPresenter(this.toolbar.getContext());
         ActionMenuPresenter presenter = this.actionMenuPresenter;
         int itemId = R.id.action_menu_presenter;
         presenter.itemId = itemId;
      }

      this.actionMenuPresenter.callback = callback;
      Toolbar bar = this.toolbar;
      ActionMenuPresenter presenter = this.actionMenuPresenter;
      // The cast requires menu to be a MenuImpl; any other Menu throws ClassCastException.
      MenuImpl menuImpl = (MenuImpl)menu;
      bar.setMenu(menuImpl, presenter);
   }

   @Override
   public final void dismissPopupMenus() {
      Toolbar bar = this.toolbar;
      if(bar.menuView != null) {
         MenuBarView menuBar = bar.menuView;
         if(menuBar.actionMenuPresenter != null) {
            ActionMenuPresenter presenter = bar.menuView.actionMenuPresenter;
            // Its return value is not used. The overflow popup, if one exists, is then dismissed.
            presenter.hasOverflowMenuPresent();
            if(presenter.overflowPopup != null) {
               presenter.overflowPopup.dismiss();
            }
         }
      }

   }

   @Override
   public final int getDisplayOptions() {
      return this.displayOptions;
   }

   @Override
   public final void setDisplayOptions(int options) {
      // XOR keeps only the bits that changed, and only those are reapplied. Example: HOME_AS_UP to
      // HOME_AS_UP | SHOW_TITLE leaves SHOW_TITLE, so only title and subtitle are pushed.
      int changed = this.displayOptions ^ options;
      // Stored before the branches run, so updateHomeIcon, updateHomeDescription and updateLogo
      // read the new bits.
      this.displayOptions = options;
      if(changed != 0) {
         if((changed & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            if((options & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
               this.updateHomeIcon();
               this.updateHomeDescription();
            } else {
               // Turning HOME_AS_UP off clears only the icon; the navigation content description
               // stays on the toolbar.
               this.toolbar.setNavigationIcon((Drawable)null);
            }
         }

         // Both bits decide which drawable updateLogo shows.
         if((changed & (ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME)) != 0) {
            this.updateLogo();
         }

         if((changed & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
            if((options & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
               this.toolbar.setTitle(this.title);
               this.toolbar.setSubtitle(this.subtitle);
            } else {
               // Hiding keeps the stored title and subtitle, so turning SHOW_TITLE on again
               // restores them.
               this.toolbar.setTitle((CharSequence)null);
               this.toolbar.setSubtitle((CharSequence)null);
            }
         }

         // Needs a custom view. Turning SHOW_CUSTOM on before one exists adds nothing until a view is
         // set.
         if((changed & ActionBar.DISPLAY_SHOW_CUSTOM) != 0 && this.customView != null) {
            if((options & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
               this.toolbar.addView(this.customView);
               // Ends the method early. The custom-view step is the last one, so nothing is
               // skipped.
               return;
            }

            // Runs only when SHOW_CUSTOM went from on to off, so this path removes the view once
            // per change.
            this.toolbar.removeView(this.customView);
         }
      }
   }

   @Override
   public final void clearMenuState() {
      this.menuState = null;
   }

   @Override
   public final void disableCollapse() {
      this.toolbar.setCollapsible(false);
   }

   @Override
   public final void animateToVisibility(int visibility) {
      // Other values, such as INVISIBLE, start no animation.
      if(visibility == View.GONE) {
         // Each call creates a fresh listener bound to this presenter for the fade.
         MeasureUtils.animate(this.toolbar).alpha(0.0F).setListener(new HideAnimatorListener(this));
      } else if(visibility == View.VISIBLE) {
         MeasureUtils.animate(this.toolbar).alpha(1.0F).setListener(new ShowAnimatorListener(this));
      }

   }

   /**
    * Acts only with HOME_AS_UP. An empty description falls back to the resource id.
    */
   private void updateHomeDescription() {
      if((this.displayOptions & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
         if(TextUtils.isEmpty(this.homeDescription)) {
            this.toolbar.setNavigationContentDescription(this.homeDescriptionResId);
         } else {
            this.toolbar.setNavigationContentDescription(this.homeDescription);
         }
      }

   }

   /**
    * Acts only with HOME_AS_UP. The homeAsUp indicator wins over the default back icon.
    */
   private void updateHomeIcon() {
      if((this.displayOptions & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
         Toolbar bar = this.toolbar;
         Drawable icon;
         if(this.homeAsUpIcon != null) {
            icon = this.homeAsUpIcon;
         } else {
            icon = this.navIcon;
         }

         bar.setNavigationIcon(icon);
      }

   }
}
