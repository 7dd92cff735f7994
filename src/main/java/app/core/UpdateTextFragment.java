/*
 * Fragment for editing one piece of text, with Save and Back buttons. SaveClickListener and
 * CancelClickListener read its public fields resultId and editText directly. On recreation it
 * restores the edited text and the result id from saved state, falling back to "TextToUpdate" when
 * no id was saved.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.coolmix.mobiapp.posusu.R;

public final class UpdateTextFragment extends BaseFragment {
    public String resultId;
    public String savedText;
    public EditText editText;

    public UpdateTextFragment() {
        super();
        this.savedText = null;
        this.editText = null;
        this.resultId = "TextToUpdate";
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_update_text, viewGroup, false);
        // The bundle is non-null only when the fragment is recreated, and it holds the values
        // written by onSaveInstanceState.
        if (bundle != null) {
            this.savedText = bundle.getString("TextToUpdate", null);
            if (this.editText != null) {
                this.editText.setText(this.savedText);
            }
            this.resultId = bundle.getString("ResultID", "TextToUpdate");
        }
        (this.editText = (EditText)inflate.findViewById(R.id.editText_Text)).setText(this.savedText);
        inflate.findViewById(R.id.btn_Save).setOnClickListener(new SaveClickListener(this));
        inflate.findViewById(R.id.btn_Back).setOnClickListener(new CancelClickListener(this));
        return inflate;
    }
    
    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The current contents of the field are saved, not savedText, so unsaved edits survive
        // recreation.
        bundle.putString("TextToUpdate", this.editText.getText().toString());
        bundle.putString("ResultID", this.resultId);
    }
    
    @Override
    public final String getFragmentGuid() {
        return "{3B71A642-62CA-4605-A5B8-66220CC565A8}";
    }
}
