package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.coolmix.mobiapp.posusu.R;

/**
 * The details of a verified photo: a list that PhotoInfoPanel fills with the rendered preview and
 * the result's rows. A tap on "check extra info" asks the service for the photo's extra
 * information.
 */
public final class VerifyDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PhotoInfoPanel panel;

    public static VerifyDetailFragment newInstance(String imgPath, long photoId, ResultParcel result) {
        Bundle arguments = new Bundle();
        arguments.putString("ImagePath", imgPath);
        arguments.putLong("PhotoId", photoId);
        arguments.putParcelable("Result", result);
        VerifyDetailFragment fragment = new VerifyDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_detail, container, false);
        this.panel = new PhotoInfoPanel((BaseActivity) this.hostActivity);
        this.panel.imagePath = getArguments().getString("ImagePath");
        // ServerFetchTask asks for the extra information of the photo whose id is in photoId.
        this.panel.photoId = getArguments().getLong("PhotoId");
        this.panel.photoInfo = getArguments().getParcelable("Result");
        this.panel.listView = (ListView) view.findViewById(R.id.listView_Info);
        this.panel.listView.setEmptyView(view.findViewById(R.id.progressBar_Loading));
        this.panel.listView.setOnItemClickListener(this);
        new PhotoLoadTask(this.panel).execute();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == this.panel.extraInfoStart && this.panel.fetchTask == null) {
            this.panel.fetchTask = new ServerFetchTask(this.panel).execute();
        }
    }

    @Override
    public void onDestroyView() {
        this.panel.release();
        super.onDestroyView();
    }

    @Override
    public String getFragmentGuid() {
        return "{5B0E6C7A-93D1-4F2E-8C55-0A7D3B9E41F6}";
    }
}
