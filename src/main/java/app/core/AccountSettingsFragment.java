/*
 * Shows the signed-in account as a list of settings rows and sends taps on editable rows to editor
 * fragments. buildList lays out the rows and records where the password, nickname, overlay-name
 * and email rows land, and onItemClick matches a tapped position against those indices. When an
 * editor closes, it leaves one pending result on the host. onResume takes that result by key,
 * writes it into the shared account object, flags the store for refresh and rebuilds the list.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.coolmix.mobiapp.posusu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class AccountSettingsFragment extends BaseListFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class inflates the root view, and that layout must contain textView_Title for
        // the lookup below.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Update activity title
        TextView txtTitle = (TextView) rootView.findViewById(R.id.textView_Title);
        txtTitle.setText(hostActivity.getString(R.string.label_acct_settings));

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This is null when the host activity is not an EventBus.
        EventBus host = getHostActivity();
        if (host == null) {
            return;
        }
        // With no account or profile, any pending result is dropped. clearPendingResult also pops
        // the back stack, or finishes the activity when the stack is empty.
        if (accountData == null || accountData.profile == null) {
            getHostActivity().clearPendingResult();
            return;
        }
        // A pending result that is not a String makes its cast throw, which ends the remaining
        // checks for this resume.
        try {
            String pendingString;
            // takePendingResult matches keys by String identity and clears the slot on success, so
            // each value is consumed once. The literal here matches the key given to the editor in
            // onItemClick because identical literals are interned. Only one result is held, so at
            // most one of the three checks below finds a value.
            pendingString = (String)host.takePendingResult("NickName");
            // Unchanged text is ignored, so the list is rebuilt only after a real edit.
            if (pendingString != null && !pendingString.contentEquals(accountData.profile.nickName)) {
                accountData.profile.nickName = pendingString;
                AccountStore store = AccountStore.getInstance();
                if (store.account != null) {
                    // pendingRefresh is raised only when the store holds an account, but refresh
                    // runs either way.
                    store.pendingRefresh = true;
                }
                AccountStore.getInstance().refresh();
                // Rebuilding shows the new value and recomputes the row indices.
                buildList(hostActivity);
            }
            pendingString = (String)host.takePendingResult("OverlayName");
            if (pendingString != null && !pendingString.contentEquals(accountData.profile.overlayName)) {
                accountData.profile.overlayName = pendingString;
                AccountStore store = AccountStore.getInstance();
                if (store.account != null) {
                    store.pendingRefresh = true;
                }
                AccountStore.getInstance().refresh();
                buildList(hostActivity);
            }
            pendingString = (String)host.takePendingResult("EmailUpdated");
            // A missing emailInfo counts as a change, and it is created before the address is
            // stored.
            if (pendingString != null && (accountData.emailInfo == null || !pendingString.contentEquals(accountData.emailInfo.address))) {
                if (accountData.emailInfo == null) {
                    accountData.emailInfo = new EmailInfo();
                }
                accountData.emailInfo.address = pendingString;
                AccountStore store = AccountStore.getInstance();
                if (store.account != null) {
                    store.pendingRefresh = true;
                }
                AccountStore.getInstance().refresh();
                buildList(hostActivity);
            }
        } catch (ClassCastException e) {
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows exist only after buildList has run, and buildList needs the same account and
        // profile.
        if (accountData == null || accountData.profile == null) {
            return;
        }
        else if (position == changePasswordIndex) {
            if (getHostActivity() == null) {
                return;
            }
            // The password and email editors receive no starting value here.
            UpdatePasswordFragment fragment = new UpdatePasswordFragment();
            getHostActivity().showFragment(fragment);
        } else if (position == nickNameIndex) {
            if (getHostActivity() == null) {
                return;
            }
            UpdateTextFragment fragment = new UpdateTextFragment();
            // The current nickname goes to savedText; editText is filled only if the editor's view
            // already exists.
            String text = accountData.profile.nickName;
            fragment.savedText = text;
            if (fragment.editText != null) {
                fragment.editText.setText(text);
            }
            // resultId is the key the edited text comes back under, and onResume takes it with the
            // same literal.
            fragment.resultId = "NickName";
            getHostActivity().showFragment(fragment);
        } else if (position == overlayNameIndex) {
            if (getHostActivity() == null) {
                return;
            }
            UpdateTextFragment fragment = new UpdateTextFragment();
            String text = accountData.profile.overlayName;
            fragment.savedText = text;
            if (fragment.editText != null) {
                fragment.editText.setText(text);
            }
            // Overlay-name edits come back under their own key, so onResume can tell them apart
            // from nickname edits.
            fragment.resultId = "OverlayName";
            getHostActivity().showFragment(fragment);
        } else if (position == emailIndex) {
            if (getHostActivity() == null) {
                return;
            }
            UpdateEmailFragment fragment = new UpdateEmailFragment();
            getHostActivity().showFragment(fragment);
        }
    }

    @Override
    protected final void buildList(Activity host) {
        // Without an account or profile, the list keeps whatever adapter it had.
        if (accountData == null || accountData.profile == null) {
            return;
        }
        // Rows and positions: user name 0, password 1, nickname 2, overlay name 3, gender 4, date
        // of birth 5, email 6. Each index is list.size() read just before its row is added, so
        // inserting a row earlier shifts the later indices automatically.
        ArrayList<SettingsItem> list = new ArrayList<SettingsItem>();
        SettingsItem item = new SettingsItem();
        item.label = host.getString(R.string.label_userName);
        // The user name, gender and date-of-birth rows are not editable, and onItemClick has no
        // branch for them.
        item.value = accountData.userName;
        list.add(item);

        changePasswordIndex = list.size();
        item = new SettingsItem();
        item.label = host.getString(R.string.label_password);
        item.editable = true;
        list.add(item);

        nickNameIndex = list.size();
        item = new SettingsItem();
        item.label = host.getString(R.string.label_nickname);
        item.value = accountData.profile.nickName;
        item.editable = true;
        list.add(item);

        overlayNameIndex = list.size();
        item = new SettingsItem();
        item.label = host.getString(R.string.label_overlayname);
        item.value = accountData.profile.overlayName;
        item.editable = true;
        list.add(item);

        item = new SettingsItem();
        item.label = host.getString(R.string.label_gender);
        // Unspecific shows no value. Other genders index genders_array with code - 1, so code 1
        // picks the first entry and the array needs one entry per code.
        item.value = accountData.profile.gender == Gender.Unspecific ? null
                : host.getResources().getStringArray(R.array.genders_array)[accountData.profile.gender.code - 1];
        list.add(item);

        item = new SettingsItem();
        String format = "yyyy-MM-dd";
        // Formats the date as four-digit year, month and day, joined by hyphens, under the
        // device's default locale.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        String dateStr = formatter.format(accountData.profile.dateOfBirth);
        item.label = host.getString(R.string.label_dob);
        item.value = dateStr;
        list.add(item);

        emailIndex = list.size();
        item = new SettingsItem();
        item.label = host.getString(R.string.label_email);
        item.value = accountData.emailInfo != null ? accountData.emailInfo.address : null;
        item.editable = true;
        list.add(item);

        // A fresh adapter replaces the previous one on every rebuild.
        adapter = new SettingsAdapter(host, list);
        listView.setAdapter(adapter);
    }

    @Override
    public final String getFragmentGuid() {
        // Fixed identifier that BaseActivity.showFragment uses as this fragment's transaction tag
        // and hands to any fragment that replaces it as its back-stack tag.
        return "{D343585C-5901-465F-B529-FEB3221F1DEE}";
    }

    /**
     * Positions of the tappable rows, set by buildList; until buildList runs they are all 0.
     */
    private int changePasswordIndex;
    private int nickNameIndex;
    private int overlayNameIndex;
    private int emailIndex;


    /**
     * The account object the store held when this fragment was created. onResume edits this same
     * object in place, so every holder of the reference sees the change.
     */
    private AccountInfo2 accountData = AccountStore.getInstance().account;
}
