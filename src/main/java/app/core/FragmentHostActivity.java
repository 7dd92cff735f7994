/*
 * Gives the activity a wrapper over the platform FragmentManager. The wrapper fetches the manager
 * from the activity on each call, so it holds no fragment state of its own.
 */
package app.core;

import android.app.Activity;
import android.app.Fragment;

/**
 * An activity whose screens are fragments, reached through fragmentManager.
 */
public abstract class FragmentHostActivity extends Activity {
    /**
     * Made with the activity, before onCreate; at that point it only stores the reference.
     */
    protected final HostFragmentManager fragmentManager = new HostFragmentManager(this);

    /** The platform FragmentManager of one activity, with transactions into R.id.container. */
    public static final class HostFragmentManager {
        private final Activity activity;

        HostFragmentManager(Activity activity) {
            this.activity = activity;
        }

        public Fragment findFragmentById(int id) {
            return this.activity.getFragmentManager().findFragmentById(id);
        }

        public TransactionBuilder beginTransaction() {
            // Each call begins a new platform transaction, and nothing is applied until it is
            // committed.
            return new TransactionBuilder(this.activity.getFragmentManager().beginTransaction());
        }

        public int getBackStackEntryCount() {
            return this.activity.getFragmentManager().getBackStackEntryCount();
        }

        public void popBackStack() {
            // The platform pop is asynchronous, so a count read right after may not reflect it
            // yet.
            this.activity.getFragmentManager().popBackStack();
        }
    }
}
