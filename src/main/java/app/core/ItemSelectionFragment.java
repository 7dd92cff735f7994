/*
 * Fragment that lists ParcelableItems and, when one is tapped, hands it to the host EventBus as
 * the pending result under a result id. newInstance stores the list and the id in the arguments,
 * onCreate reads them back and builds the adapter, and onCreateView binds that adapter to the list
 * view. Each row shows the item's toString(), which is its title.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.coolmix.mobiapp.posusu.R;

import java.util.ArrayList;

public final class ItemSelectionFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    private ArrayList<ParcelableItem> items;
    private ArrayAdapter adapter;
    /**
     * Starts as "FragmentSimpleItemSelection" and is overwritten in onCreate whenever arguments
     * exist.
     */
    private String resultId;
    private AbsListView listView;
    
    public ItemSelectionFragment() {
        super();
        this.resultId = "FragmentSimpleItemSelection";
    }
    
    /**
     * s becomes the result id under which the chosen item is delivered.
     */
    public static ItemSelectionFragment newInstance(final String s, final ArrayList<ParcelableItem> list) {
        final ItemSelectionFragment itemSelectionFragment = new ItemSelectionFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ItemList", list);
        bundle.putString("ResultID", s);
        // arguments may only be set before the fragment is added
        if (itemSelectionFragment.isAdded()) {
            throw new IllegalStateException("Fragment already active");
        }
        itemSelectionFragment.setArguments(bundle);
        return itemSelectionFragment;
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.items = this.getArguments().getParcelableArrayList("ItemList");
            this.resultId = this.getArguments().getString("ResultID");
        }
        // The adapter is built once per onCreate, using hostActivity as its context, so
        // onCreateView reuses it when the view is recreated.
        this.adapter = new ArrayAdapter<>(this.hostActivity, android.R.layout.simple_list_item_1, android.R.id.text1, this.items);
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_item_selection, viewGroup, false);
        this.listView = (AbsListView)inflate.findViewById(android.R.id.list);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        return inflate;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final EventBus hostActivity = this.getHostActivity();
        if (hostActivity != null) {
            // position indexes items directly because the adapter is backed by the same list; with
            // no host attached, the tap does nothing.
            hostActivity.setPendingResult(this.resultId, this.items.get(position));
        }
    }
    
    @Override
    public final String getFragmentGuid() {
        return "{6E2EDAF5-972E-4AEF-9DE1-10626ACF9D34}";
    }
}
