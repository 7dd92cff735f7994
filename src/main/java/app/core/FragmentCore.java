package app.core;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * Keeps the attached activity in hostActivity and hands the saved state to
 * onRestoreInstanceState before the view is created.
 */
public abstract class FragmentCore extends Fragment {
    Activity hostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.onRestoreInstanceState(savedInstanceState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onDetach() {
        this.hostActivity = null;
        super.onDetach();
    }
}
