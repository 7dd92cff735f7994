/*
 * Hosts one fragment at a time in R.id.container, swaps screens with showFragment and passes a
 * single result back when an editor closes. An editor calls setPendingResult, which stores a key
 * and value and pops the back stack, or finishes the activity when nothing is stacked. The
 * revealed fragment then reads the value with takePendingResult in its onResume. Back presses and
 * dialog requests go to the current fragment when it implements FragmentContract.
 */
package app.core;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;

import com.coolmix.mobiapp.posusu.R;

public abstract class BaseActivity extends FragmentHostActivity implements EventBus {
    @Override
    public void onBackPressed() {
        // Class.cast passes null through, so an empty container leads to the default back
        // handling.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);
        FragmentContract fragment = null;
        try {
            fragment = FragmentContract.class.cast(currentFragment);
        } catch (ClassCastException e) {
        }
        // A fragment whose consumesBackPress returns true keeps the back press for itself.
        if (fragment != null && fragment.consumesBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void showFragment(BaseFragment replacement) {
        if (replacement == null) {
            return;
        }
        String newTag = null;
        Fragment current = fragmentManager.findFragmentById(R.id.container);
        try {
            // This cast always succeeds for a BaseFragment, so the catch only matters for the cast
            // of current.
            FragmentContract fragment = FragmentContract.class.cast(replacement);
            newTag = fragment.getFragmentGuid();
            if (current != null) {
                // The replacement remembers the current screen's guid. If current is not a
                // FragmentContract, that cast throws, the tag stays unset and newTag is kept.
                fragment.setBackstackTag(FragmentContract.class.cast(current).getFragmentGuid());
            }
        } catch (ClassCastException e) {
        }
        TransactionBuilder t = fragmentManager.beginTransaction().replace(replacement, newTag);
        t.setTransition();
        // Hiding happens only when a fragment is already showing.
        if (current != null) {
            t.hide(current).apply();
        }
        t.commit();
    }

    @Override
    public final void setPendingResult(String resultKey, Object result) {
        // There is a single slot, so a new result overwrites any earlier one not yet taken.
        pendingKey = resultKey;
        pendingResult = result;
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            // With nothing on the back stack to pop, the whole activity closes.
            finish();
        }
    }

    @Override
    public final void clearPendingResult() {
        pendingKey = null;
        pendingResult = null;
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public final Object takePendingResult(String resultKey) {
        // Keys are compared by reference, not equals, so callers must pass the same String
        // instance, such as the same literal. A mismatched key returns null and leaves the slot
        // intact.
        if (resultKey != pendingKey) {
            return null;
        }
        Object r = pendingResult;
        // Clearing the slot means a result can be read only once.
        pendingKey = null;
        pendingResult = null;
        return r;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);
        if (currentFragment == null) {
            return null;
        }
        try {
            // Dialog creation is delegated to the current fragment. The result is null when the
            // container is empty or its fragment is not a FragmentContract.
            FragmentContract fragment = FragmentContract.class.cast(currentFragment);
            return fragment.onCreateDialog(id);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /** Shows a dialog fragment over the current screen. */
    public final void showDialog(DialogFragment dialog) {
        // The dialog is shown without a tag.
        dialog.show(getFragmentManager(), null);
    }

    private String pendingKey;
    private Object pendingResult;
}
