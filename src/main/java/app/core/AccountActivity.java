package app.core;

import android.os.Bundle;

import com.coolmix.mobiapp.posusu.R;

/**
 * The accounts start: the sign-in screen while no account is stored, else the account settings.
 */
public class AccountActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_verify_photo);
        if (bundle == null) {
            BaseFragment fragment = AccountStore.getInstance().account == null
                    ? new SignUpController() : new AccountSettingsFragment();
            fragmentManager.beginTransaction().add(fragment, fragment.getFragmentGuid()).commit();
        }
    }
}
