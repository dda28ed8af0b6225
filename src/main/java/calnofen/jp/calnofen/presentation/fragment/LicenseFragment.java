/*
 * Shows a license list: onCreateView inflates the layout and binds mListView, then
 * onActivityCreated builds a LicenseAdapter from the hosting activity and sets it on that list.
 * The adapter is created only once the activity exists, and the list must already be bound by
 * then.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.adapter.LicenseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

public class LicenseFragment extends BaseFragment {

    private static final String TAG = LicenseFragment.class.getSimpleName();
    private LicenseAdapter licenseAdapter;

    @Bind(R.id.list_view)
    ListView mListView;

    /**
     * Supplies an empty arguments bundle; this fragment reads no arguments.
     */
    public static LicenseFragment newInstance() {
        LicenseFragment fragment = new LicenseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_license, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new adapter is created on every onActivityCreated, replacing whatever the list held
        // before.
        licenseAdapter = new LicenseAdapter(getActivity());
        mListView.setAdapter(licenseAdapter);
    }
}
