package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.coolmix.mobiapp.posusu.R;

/**
 * A titled list screen. buildList fills the list each time the view is made, and item clicks go
 * to onItemClick.
 */
public abstract class BaseListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    protected ListView listView;
    protected ListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = (ListView) view.findViewById(R.id.listView_Items);
        listView.setOnItemClickListener(this);
        buildList(hostActivity);
        return view;
    }

    protected abstract void buildList(Activity host);
}
