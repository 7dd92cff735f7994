/*
 * Base for screens hosted by BaseActivity. It exposes the host as an EventBus and keeps the
 * back-stack tag across saved state. By default it neither consumes back presses nor creates
 * dialogs.
 */
package app.core;

import android.app.DatePickerDialog;
import android.os.Bundle;

public abstract class BaseFragment extends FragmentCore implements FragmentContract {
    public final EventBus getHostActivity() {
        try {
            // Returns null when the host is not an EventBus, so callers must check.
            EventBus activity = EventBus.class.cast(hostActivity);
            return activity;
        } catch (ClassCastException e) {
            return null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under the same key that onRestoreInstanceState reads.
            outState.putString("_BackstackedFragmentTag", backstackTag);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to null when no tag was saved.
            backstackTag = savedInstanceState.getString("_BackstackedFragmentTag", null);
        }
    }

    @Override
    public final void setBackstackTag(String backstackTag) {
        // BaseActivity.showFragment sets this to the guid of the screen being replaced.
        this.backstackTag = backstackTag;
    }

    @Override
    public boolean consumesBackPress() {
        return false;
    }

    @Override
    public DatePickerDialog onCreateDialog(int dialogId) {
        return null;
    }

    private String backstackTag;
}
