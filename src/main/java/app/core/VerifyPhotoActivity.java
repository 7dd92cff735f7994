/*
 * Activity that shows the verify-photo layout and hosts a VerifyPhotoFragment.
 */
package app.core;

import android.os.Bundle;

import com.coolmix.mobiapp.posusu.R;

public class VerifyPhotoActivity extends BaseActivity
{
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_verify_photo);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (bundle == null) {
            final VerifyPhotoFragment fragment = new VerifyPhotoFragment();
            this.fragmentManager.beginTransaction().add(fragment, "{16EB36B5-A12F-4C13-A1CC-69FA1E35ECF5}").commit();
        }
    }
}
