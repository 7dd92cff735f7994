/*
 * Binds each SettingsItem to the platform's two-line list item. It also tells the list which rows
 * respond to taps.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each SettingsItem as its label over its value.
 */
final class SettingsAdapter extends ArrayAdapter<SettingsItem> {
    SettingsAdapter(Context context, ArrayList<SettingsItem> items) {
        super(context, android.R.layout.simple_list_item_2, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view can be reused because every row has the same layout; only the two texts
        // change.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        SettingsItem item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.label);
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.value);
        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row instead of treating every row
        // as tappable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows whose editable is false cannot be clicked or selected.
        return getItem(position).editable;
    }
}
