/*
 * Wraps a new Toolbar, set as the activity's content, in an ActionBarPresenter, then checks what
 * the toolbar shows. The checks cover the display option bits, what the ToolbarTheme style
 * supplies, how a click on the navigation view reaches the window callback, how the overflow
 * queries answer once a menu is attached, and how a visibility change fades the toolbar.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.coolmix.mobiapp.posusu.R;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ActionBarPresenter driving a Toolbar in an activity. */
@RunWith(RobolectricTestRunner.class)
public class ActionBarPresenterTest {
    private Activity activity;
    private Toolbar toolbar;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a new toolbar on each call. The title is set before the toolbar is wrapped, and the
     * navigation test sees it again as the home item's title.
     */
    private ActionBarPresenter presenter(CharSequence ownTitle) {
        toolbar = new Toolbar(activity);
        toolbar.setTitle(ownTitle);
        activity.setContentView(toolbar);
        return new ActionBarPresenter(toolbar);
    }

    @Test
    public void displayOptionsShowAndHideTheirParts() {
        ActionBarPresenter presenter = presenter(null);
        Drawable icon = new ColorDrawable(0xff00ff00);
        // With no display option bits set, the icon, logo and window title are stored but none of
        // them shows.
        presenter.setIcon(icon);
        presenter.setLogo(R.drawable.indicator_autocrop);
        presenter.setWindowTitle("Window");
        assertNull(toolbar.getLogo());
        assertNull(toolbar.getNavigationIcon());
        assertNull(toolbar.getTitle());

        // Bit 2 shows a logo, and the icon fills in for it. Adding bit 1 (3) shows the logo
        // resource as a BitmapDrawable. setLogo(0) drops the logo, so the icon shows again.
        presenter.setDisplayOptions(2);
        assertSame(icon, toolbar.getLogo());
        presenter.setDisplayOptions(3);
        assertTrue(toolbar.getLogo() instanceof BitmapDrawable);
        presenter.setLogo(0);
        assertSame(icon, toolbar.getLogo());

        // Bit 4 alone shows the up indicator with its content description and no logo.
        presenter.setDisplayOptions(4);
        assertNull(toolbar.getLogo());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals("Navigate up", toolbar.getNavigationContentDescription().toString());

        // Bit 8 shows the window title, and clearing every bit hides it again.
        presenter.setDisplayOptions(8);
        assertNull(toolbar.getNavigationIcon());
        assertEquals("Window", toolbar.getTitle().toString());
        presenter.setDisplayOptions(0);
        assertNull(toolbar.getTitle());
    }

    @Test
    public void styleGivesTitleOptionsAndCustomView() {
        // The style must be applied before the toolbar is created. It supplies options 4|8|16, a
        // title of its own that setWindowTitle does not replace, a start inset of 16 and a custom
        // view holding editText_Text.
        activity.getTheme().applyStyle(R.style.ToolbarTheme, true);
        ActionBarPresenter presenter = presenter(null);
        assertEquals(4 | 8 | 16, presenter.getDisplayOptions());
        assertEquals("Verify photo", toolbar.getTitle().toString());
        assertEquals(16, toolbar.getContentInsetStart());
        assertNotNull(toolbar.getNavigationIcon());
        presenter.setWindowTitle("Window");
        assertEquals("Verify photo", toolbar.getTitle().toString());
        assertNotNull(toolbar.findViewById(R.id.editText_Text));

        // Bit 16 decides whether the custom view is attached.
        presenter.setDisplayOptions(8);
        assertNull(toolbar.findViewById(R.id.editText_Text));
        presenter.setDisplayOptions(8 | 16);
        assertNotNull(toolbar.findViewById(R.id.editText_Text));
    }

    @Test
    public void navigationClickReachesWindowCallbackOnceMenuPrepared() {
        ActionBarPresenter presenter = presenter("Home");
        presenter.setDisplayOptions(4);
        List<MenuItem> selected = new ArrayList<>();
        // The proxy treats every callback as a menu selection and takes args[1] as the chosen
        // MenuItem.
        presenter.setWindowCallback(new WindowCallback((Window.Callback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Window.Callback.class}, (proxy, method, args) -> {
                    selected.add((MenuItem) args[1]);
                    return true;
                })));
        // Until setMenuPrepared is called, a click on the navigation view is not passed on.
        toolbar.logoView.performClick();
        assertTrue(selected.isEmpty());

        presenter.setMenuPrepared();
        toolbar.logoView.performClick();
        // After setMenuPrepared, the click arrives as a home item that carries the toolbar's
        // title.
        assertEquals(android.R.id.home, selected.get(0).getItemId());
        assertEquals("Home", selected.get(0).getTitle().toString());
    }

    @Test
    public void menuGoesToToolbarAndOverflowQueriesAnswerFromIt() {
        ActionBarPresenter presenter = presenter(null);
        // With no menu attached, the presenter reports no overflow menu at all.
        assertFalse(presenter.isOverflowMenuVisible());
        assertFalse(presenter.hasOverflowMenu());
        MenuImpl menu = new MenuImpl(activity);
        menu.add("Item");
        presenter.setMenu(menu, null);
        // The idle lets the menu view be built and attached under action_menu_presenter.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(toolbar.menuView, toolbar.findViewById(R.id.action_menu_presenter));
        assertSame(menu, toolbar.menuView.actionMenuPresenter.menuData.menu);
        assertTrue(presenter.isOverflowMenuVisible());
        assertTrue(presenter.canShowOverflowMenu());
        assertTrue(presenter.hasOverflowMenu());
        assertTrue(presenter.hasOverflowMenuPresent());
        assertFalse(presenter.isOverflowMenuShowing());

        // A click on the overflow button opens the popup, and dismissPopupMenus closes it.
        toolbar.menuView.actionMenuPresenter.overflowMenuButton.performClick();
        assertTrue(presenter.isOverflowMenuShowing());
        presenter.dismissPopupMenus();
        assertFalse(presenter.isOverflowMenuShowing());
        // Overflow visibility follows the toolbar's own visibility.
        toolbar.setVisibility(View.INVISIBLE);
        assertFalse(presenter.isOverflowMenuVisible());
    }

    @Test
    public void animateToVisibilityHidesAndShowsToolbar() {
        ActionBarPresenter presenter = presenter(null);
        presenter.animateToVisibility(View.GONE);
        // One second of looper time lets the fade finish. Hiding ends at GONE with alpha 0, and
        // showing ends at VISIBLE with alpha 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(0f, toolbar.getAlpha(), 0f);

        presenter.animateToVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(1f, toolbar.getAlpha(), 0f);
    }
}
