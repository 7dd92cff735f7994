/*
 * Checks that a pending result set on the host activity is handed out only once. Host adds a first
 * Screen when it is created fresh, and the test then pushes a second Screen through showFragment.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.coolmix.mobiapp.posusu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's one pending result, as BaseActivity hands it out. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHostTest {
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            setContentView(R.layout.activity_verify_photo);
            // Only on a fresh start: after recreation the fragment manager restores the Screen it
            // had, and adding another would stack a second one.
            if (bundle == null) {
                fragmentManager.beginTransaction().add(new Screen("first"), "first").commit();
            }
        }
    }

    public static class Screen extends BaseFragment {
        String guid;
        Object taken;

        /**
         * The public no-argument constructor lets the framework re-create the fragment on restore;
         * guid then stays null.
         */
        public Screen() {
        }

        Screen(String guid) {
            this.guid = guid;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }

        @Override
        public void onResume() {
            super.onResume();
            // Each resume tries to take the result, so whichever resume follows setPendingResult
            // records it in taken.
            taken = getHostActivity().takePendingResult("Key");
        }

        @Override
        public String getFragmentGuid() {
            return guid;
        }
    }

    private static Screen current(Host host) {
        // Idling the main looper runs committed fragment transactions before the container is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (Screen) host.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void resultIsTakenOnlyOnce() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Screen first = current(host);
        host.showFragment(new Screen("second"));
        current(host);
        // The test expects setPendingResult to bring the first Screen back, whose onResume takes
        // the value, so a second take finds null.
        host.setPendingResult("Key", "value");
        current(host);
        assertEquals("value", first.taken);
        assertNull(host.takePendingResult("Key"));
    }
}
