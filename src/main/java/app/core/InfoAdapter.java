/*
 * Turns InfoItem rows into list views, building a fresh view on each call. An item with its own
 * view is shown as it is. An item with spacerText becomes a coloured label. Any other item becomes
 * a row with the label at the left and the value at the right.
 */
package app.core;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of the photo details, as InfoItem describes them.
 */
final class InfoAdapter extends ArrayAdapter<InfoItem> {
    InfoAdapter(BaseActivity host, ArrayList<InfoItem> items) {
        super(host, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoItem item = getItem(position);
        if (item.view != null) {
            return item.view;
        }
        TextView label = new TextView(getContext());
        // A spacer row uses only spacerText and spacerColor and ignores the other fields.
        if (item.spacerText != null) {
            label.setText(item.spacerText);
            label.setBackgroundColor(item.spacerColor);
            return label;
        }
        // The label shows the title alone, the caption alone, or the title above the caption:
        // title "Size" with caption null gives "Size".
        label.setText(item.title == null ? item.caption : item.caption == null ? item.title : item.title + "\n" + item.caption);
        label.setTextColor(item.labelColor);
        TextView value = new TextView(getContext());
        value.setText(item.value);
        value.setTextColor(item.valueColor);
        value.setGravity(Gravity.END);
        if (item.bold) {
            label.setTypeface(Typeface.DEFAULT_BOLD);
            value.setTypeface(Typeface.DEFAULT_BOLD);
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setPadding(24, 16, 24, 16);
        // A width of 0 with weight 1 makes the label take all leftover width, so the value sits at
        // the right edge.
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(value);
        return row;
    }
}
