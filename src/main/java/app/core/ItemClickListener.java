/*
 * Forwards list item clicks to ListController.selectItem. Only the clicked position is passed on;
 * the view and row id are not used.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    private ListController owner;

    ItemClickListener(ListController owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.selectItem(position);
    }
}
