/*
 * Builds a menu screen: a list of fixed text rows plus a non-selectable footer with the app
 * version, where each row's position picks an action such as opening the store listing, sharing
 * the app, showing a web page, opening licenses or logging out. initItems fills the items list
 * during onActivityCreated, TitleAdapter displays it, and onListItemClick maps the tapped position
 * back to that same order with a switch. The logout row exists only while a session is logged in.
 * The nested dialog fragment then clears the session and returns to the main screen.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.EtcActivity;
import calnofen.jp.calnofen.presentation.activity.LicenseActivity;
import calnofen.jp.calnofen.presentation.activity.WebViewActivity;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.adapter.TitleAdapter;
import calnofen.jp.calnofen.presentation.item.TextItem;
import calnofen.jp.calnofen.util2.AppVersionHelper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import java.util.ArrayList;

public class EtcFragment extends BaseFragment {

    private static final String TAG = EtcActivity.class.getSimpleName();
    /**
     * Row models in display order, rebuilt on each onActivityCreated; their indices must match the
     * cases in onListItemClick.
     */
    private ArrayList<TextItem> items;

    @Bind(R.id.list_view)
    ListView mListView;

    /**
     * Attaches an empty arguments bundle, so getArguments() is non-null for this fragment even
     * though nothing is read from it.
     */
    public static EtcFragment newInstance() {
        EtcFragment fragment = new EtcFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_etc, container, false);
        // Binds mListView and wires its item clicks to onListItemClick; this must happen before
        // onActivityCreated uses mListView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initItems();
        final TitleAdapter titleAdapter = new TitleAdapter(getActivity(), items);
        // The footer is added before setAdapter, which older platform versions require, and with
        // isSelectable false so taps on it never reach onListItemClick. Example: when logged out,
        // items holds 8 rows at positions 0 to 7 and the footer sits at position 8, so case 8
        // cannot be triggered through it.
        mListView.addFooterView(createFooterView(), null, false);
        mListView.setAdapter(titleAdapter);
    }

    @OnItemClick(R.id.list_view)
    public void onListItemClick(int position) {
        // Returns early when the fragment has no hosting activity, since every branch needs one.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null)
            return;
        // Cases follow the order in initItems; inserting or reordering a row there means shifting
        // these cases to match.
        switch (position) {
            case 0:
                // Opens the store listing URL in whichever app handles ACTION_VIEW for it, then
                // logs the review event.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                startActivity(intent);
                AnalyticsLogger.sendEventLog(AnalyticsLogger.EventAction.APP_REVIEW);
                break;
            case 1:
                // Shares a support message together with the same store listing URL through the
                // base activity.
                getBaseActivity().shareText(getString(R.string.etc_support_message), "https://play.google.com/store/apps/details?id=com.example.app");
                AnalyticsLogger.sendEventLog(AnalyticsLogger.EventAction.INTRODUCE_APP);
                break;
            case 2:
                // Each web-page row uses one pattern: back navigation icon, no toolbar action, the
                // row's own title string and a page URL.
                activity.startActivityOptionally(WebViewActivity.newIntent(getActivity(), NavigationIcon.BACK, ToolbarAction.NONE, false,
                        getString(R.string.etc_faq), "https://app.example/faq/"), false, false);
                break;
            case 3:
                activity.startActivityOptionally(WebViewActivity.newIntent(getActivity(), NavigationIcon.BACK, ToolbarAction.NONE, false,
                        getString(R.string.etc_contact), "https://app.example/inquiry/new/"), false, false);
                break;
            case 4:
                activity.startActivityOptionally(WebViewActivity.newIntent(getActivity(), NavigationIcon.BACK, ToolbarAction.NONE, false,
                        getString(R.string.etc_term_of_use), "https://app.example/tos/"), false, false);
                break;
            case 5:
                activity.startActivityOptionally(WebViewActivity.newIntent(getActivity(), NavigationIcon.BACK, ToolbarAction.NONE, false,
                        getString(R.string.etc_privacy_policy), "https://app.example/privacy/"), false, false);
                break;
            case 6:
                activity.startActivityOptionally(LicenseActivity.createIntent(getActivity()), false, false);
                break;
            case 7:
                activity.startActivityOptionally(WebViewActivity.newIntent(getActivity(), NavigationIcon.BACK, ToolbarAction.NONE, false,
                        getString(R.string.etc_company_info), "http://company.example/jp/ja/corporate/summary/"), false, false);
                break;
            case 8:
                // The login check repeats the condition that added the logout row in initItems;
                // when logged out, a tap here does nothing.
                if (AuthSession.isLoggedIn()) {
                    new LogoutDialogFragment().show(getFragmentManager(), "logout");
                }
                break;
        }
    }

    private void initItems() {
        items = new ArrayList<>();
        items.add(createItem(getString(R.string.etc_support_app)));
        items.add(createItem(getString(R.string.etc_invite_friends)));
        items.add(createItem(getString(R.string.etc_faq)));
        items.add(createItem(getString(R.string.etc_contact)));
        items.add(createItem(getString(R.string.etc_term_of_use)));
        items.add(createItem(getString(R.string.etc_privacy_policy)));
        items.add(createItem(getString(R.string.etc_licence)));
        items.add(createItem(getString(R.string.etc_company_info)));
        // Logout is appended last, so it takes position 8 only when logged in; the row set is
        // fixed when onActivityCreated runs.
        if (AuthSession.isLoggedIn()) {
            items.add(createItem(getString(R.string.etc_logout)));
        }
    }

    private View createFooterView() {
        // Inflates the footer without a parent and fills footer_text by formatting
        // etc_version_info with the version name from AppVersionHelper.
        final View view = View.inflate(getActivity(), R.layout.listview_footer_item, null);
        ((TextView) view.findViewById(R.id.footer_text))
                .setText(String.format(getString(R.string.etc_version_info), AppVersionHelper.getVersionName(getActivity())));
        return view;
    }

    private TextItem createItem(String label) {
        final TextItem item = new TextItem();
        // A null label leaves the item's title unset instead of passing null to setTitle.
        if (label != null) {
            item.setTitle(label);
        }
        return item;
    }

    /**
     * Confirmation dialog for logout; it is public and static so the framework can recreate it
     * without an enclosing fragment instance.
     */
    public static class LogoutDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.common_logout)
                    .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The session is cleared before openMain, so the next screen
                            // starts in the logged-out state.
                            AuthSession.clearSession();
                            ((BaseActivity) getActivity()).openMain();
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        // Left empty because an AlertDialog button dismisses the dialog on its
                        // own.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
        }
    }
}
