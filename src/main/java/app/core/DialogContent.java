/*
 * A dialog fragment that shows the text of a ParcelableString in a plain TextView under a fixed
 * title, with one Ok button that closes it.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.TextView;

import com.coolmix.mobiapp.posusu.R;

/**
 * Shows a text (the photo's extra information) in a dialog; the text is kept across recreation.
 */
public final class DialogContent extends DialogFragment {
    ParcelableString data;
    TextView textView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On first creation the caller must set data before the dialog is built. After recreation
        // it comes back from the bundle under "Data", the key onSaveInstanceState writes.
        if (savedInstanceState != null) {
            data = savedInstanceState.getParcelable("Data");
        }
        textView = new TextView(getActivity());
        // The padding is in raw pixels, not density-scaled.
        textView.setPadding(48, 32, 48, 32);
        textView.setText(data.text);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.label_checkextrainfo).setView(textView)
                .setPositiveButton("Ok", null).create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("Data", data);
    }
}
