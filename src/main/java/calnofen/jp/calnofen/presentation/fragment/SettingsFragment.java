/*
 * Lists the settings menu and opens the screen for the tapped row. onActivityCreated builds the
 * row titles, adding the profile row only for a logged-in user, and shows them through an
 * ArrayAdapter. Taps arrive by position through the @OnItemClick binding. When the profile screen
 * returns RESULT_OK, onActivityResult shows a saved message through the host activity.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.ProfileActivity;
import calnofen.jp.calnofen.presentation.activity.SettingsActivity;
import calnofen.jp.calnofen.presentation.activity.SettingsNotificationActivity;
import calnofen.jp.calnofen.presentation.text.ErrorType;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import java.util.ArrayList;

public class SettingsFragment extends BaseFragment
{
    private static final String tag = SettingsActivity.class.getSimpleName();
    @Bind(R.id.list_view)
    ListView mListView;
    /**
     * Row titles in display order. Their indexes are the positions onListItemClick switches on, so
     * adding or reordering an entry needs a matching change there.
     */
    private ArrayList<String> menuItems;

    /**
     * 新しいFragmentインスタンスを作成する
     *
     * @return fragment settings fragment
     */
    public static SettingsFragment newInstance()
    {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The menu must exist before the adapter is created, because the adapter is handed this
        // list. The login check therefore reflects the session at the time this view is set up.
        this.buildMenuItems();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.listview_title_item,        // リソースID
                R.id.title_text_view,            // layout内のTextView ID
                menuItems                        // 格納してあるデータ
        );

        mListView.setAdapter(adapter);
    }

    /**
     * Positions follow the order in buildMenuItems: 0 is notifications and 1 is profile. Row 1
     * exists only if AuthSession.isLoggedIn() was true when the menu was built. Only the profile
     * screen is started with a request code, so onActivityResult can recognise its result.
     */
    @OnItemClick(R.id.list_view)
    public void onListItemClick(int position)
    {
        BaseActivity activity = (BaseActivity) getActivity();

        // With no attached activity, a tap does nothing.
        if (activity != null)
        {
            switch (position)
            {
                case 0:
                    // 通知設定
                    activity.startActivityOptionally(SettingsNotificationActivity.newIntent(activity), false, false);
                    break;
                case 1:
                    // プロフィール設定
                    launchActivity(ProfileActivity.newIntent(activity), false, false, BaseActivity.RequestCode.REQUEST_PROFILE_ACTIVITY);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the profile request is handled here. Other request codes, and any result other than
        // RESULT_OK, show nothing.
        if (requestCode == BaseActivity.RequestCode.REQUEST_PROFILE_ACTIVITY.getCode())
        {
            // プロフィール設定の完了時
            if (resultCode == Activity.RESULT_OK)
            {
                // 完了時メッセージ表示
                BaseActivity activity = getBaseActivity();
                // The success message takes the same showErrorMessage path as errors, keyed by
                // ErrorType.PROFILE_SAVE_SUCCESS.
                activity.showErrorMessage(getActivity(), ErrorType.PROFILE_SAVE_SUCCESS);
            }
        }
    }

    /**
     * Replaces the list on each call, so repeated calls add no duplicate rows. Logged out gives
     * one row at position 0; logged in gives two rows at positions 0 and 1.
     */
    private void buildMenuItems()
    {
        menuItems = new ArrayList<>();
        menuItems.add(getString(R.string.settings_notification));
        if (AuthSession.isLoggedIn())
        {
            menuItems.add(getString(R.string.settings_profile));
        }
    }
}
