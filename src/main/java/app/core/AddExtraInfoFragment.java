/*
 * Fragment for editing a photo message. Before the view exists, the text lives in photoMessage;
 * after that it lives in messageEditText. The text is saved and restored under the "PhotoMessage"
 * key. Restoring also fills the field when the view is already built, so the text survives
 * whichever order the view and the restore come in.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.coolmix.mobiapp.posusu.R;

public final class AddExtraInfoFragment extends BaseFragment {
    public String photoMessage = null;
    public EditText messageEditText = null;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_add_extra_info, viewGroup, false);
        this.messageEditText = (EditText) inflate.findViewById(R.id.editText_PhotoMessage);
        // Shows any text restored before the view was built. A null photoMessage leaves the field
        // empty.
        this.messageEditText.setText(this.photoMessage);
        // Save and Discard each get their own listener class, both given this fragment.
        inflate.findViewById(R.id.btn_Save).setOnClickListener(new PhotoInfoClickListener(this));
        inflate.findViewById(R.id.btn_Discard).setOnClickListener(new HideKeyboardClickListener(this));
        return inflate;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Before onCreateView, messageEditText is null and the restored photoMessage is saved.
        bundle.putString("PhotoMessage", this.messageEditText != null ? this.messageEditText.getText().toString() : this.photoMessage);
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle != null) {
            // If the key is missing, this gives null and clears any message set earlier.
            this.photoMessage = bundle.getString("PhotoMessage", null);
            if (this.messageEditText != null) {
                this.messageEditText.setText(this.photoMessage);
            }
        }
    }

    @Override
    public final String getFragmentGuid() {
        return "{CD2B2A0E-850C-4D2A-819E-8EDED80744FC}";
    }
}
