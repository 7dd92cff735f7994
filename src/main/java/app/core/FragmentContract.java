package app.core;

import android.app.Dialog;

/**
 * What BaseActivity needs of the fragment in R.id.container.
 */
public interface FragmentContract {
    String getFragmentGuid();

    void setBackstackTag(String backstackTag);

    boolean consumesBackPress();

    Dialog onCreateDialog(int dialogId);
}
