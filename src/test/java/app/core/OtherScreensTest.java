/*
 * Drives ItemSelectionFragment and AddExtraInfoFragment inside FragmentHostTest's Host and Screen.
 * A tap in the selection list returns the tapped item to the first Screen under the key the list
 * was opened with. The extra-info screen keeps its message across activity recreation; Save hides
 * the keyboard and hands back the trimmed text under "PhotoMessage", and Discard returns with no
 * result.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import app.core.FragmentHostTest.Host;
import app.core.FragmentHostTest.Screen;

import com.coolmix.mobiapp.posusu.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** ItemSelectionFragment and AddExtraInfoFragment shown through the host's showFragment. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Idles the main looper first so that pending transactions have run before the container is
     * read.
     */
    private static Fragment current(Host host) {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * A ParcelableItem with only its title set; the list rows show that title.
     */
    private static ParcelableItem item(String title) {
        ParcelableItem item = new ParcelableItem();
        item.title = title;
        return item;
    }

    @Test
    public void tappedItemGoesBackUnderResultId() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Screen first = (Screen) current(host);
        ArrayList<ParcelableItem> items = new ArrayList<>();
        items.add(item("+1 555 0100"));
        items.add(item("+1 555 0199"));
        host.showFragment(ItemSelectionFragment.newInstance("Key", items));
        ListView list = current(host).getView().findViewById(android.R.id.list);
        // android.R.id.list is the ListView's id, and child 1 shows the second item's title.
        assertEquals("+1 555 0199", ((TextView) list.getChildAt(1)).getText().toString());

        // Clicking position 1 must pop back to the first Screen, whose onResume takes the very
        // same item object rather than a copy.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertSame(first, current(host));
        assertSame(items.get(1), first.taken);
    }

    /**
     * Sets photoMessage before the fragment is shown, then returns the instance found in the
     * container once the transaction has run.
     */
    private static AddExtraInfoFragment showMessage(Host host, String message) {
        current(host);
        AddExtraInfoFragment screen = new AddExtraInfoFragment();
        screen.photoMessage = message;
        host.showFragment(screen);
        return (AddExtraInfoFragment) current(host);
    }

    @Test
    public void messageSurvivesRecreationAndSaveBringsItBackTrimmed() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        showMessage(controller.get(), "  taken at dawn ");
        // recreate destroys the activity and builds a new one that restores the fragment, so the
        // text must reappear in messageEditText with its spaces intact.
        Host host = controller.recreate().get();
        AddExtraInfoFragment screen = (AddExtraInfoFragment) current(host);
        assertEquals("  taken at dawn ", screen.messageEditText.getText().toString());
        InputMethodManager imm = (InputMethodManager) host.getSystemService("input_method");
        imm.showSoftInput(screen.messageEditText, 0);

        // Save must hide the soft keyboard, return to the Screen and store the message with its
        // leading and trailing spaces trimmed.
        screen.getView().findViewById(R.id.btn_Save).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(Screen.class, current(host).getClass());
        assertEquals("taken at dawn", host.takePendingResult("PhotoMessage"));
    }

    // Older platforms save a screen restored on the back stack again before its view exists.
    @Test
    public void aMessageRestoredWithoutItsViewIsSavedAgain() {
        Bundle restored = new Bundle();
        restored.putString("PhotoMessage", "draft");
        AddExtraInfoFragment screen = new AddExtraInfoFragment();
        // No view is created here, so onSaveInstanceState must write the restored message back
        // under the same key from the fragment's own state.
        screen.onRestoreInstanceState(restored);
        Bundle saved = new Bundle();
        screen.onSaveInstanceState(saved);
        assertEquals("draft", saved.getString("PhotoMessage"));
    }

    @Test
    public void discardGoesBackWithoutResult() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AddExtraInfoFragment screen = showMessage(host, "draft");
        // Discard returns to the Screen and leaves nothing under PhotoMessage.
        screen.getView().findViewById(R.id.btn_Discard).performClick();
        assertEquals(Screen.class, current(host).getClass());
        assertNull(host.takePendingResult("PhotoMessage"));
    }
}
