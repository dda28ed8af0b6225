/*
 * Base for the app's fragments. It meets BaseView by passing loading-dialog and loading-indicator
 * calls on to the host activity. It also offers helpers to start an activity and to reach the host
 * as a BaseActivity, plus a layout manager that lays out items ahead of the visible area. The
 * fragment keeps no state of its own, so the forwarding and helper methods read the current host
 * through getActivity on each call.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.component.LoadingDialog;
import calnofen.jp.calnofen.presentation.view.BaseView;

public abstract class BaseFragment extends Fragment implements BaseView {

    private static final String TAG = BaseFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * If the host does not implement BaseView, or getActivity returns null because the fragment is
     * detached, the instanceof check fails and the call is dropped. The three methods below follow
     * the same rule.
     */
    @Override
    public void showLoadingDialog(LoadingDialog.ConnectionState state) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseView) {
            ((BaseView) activity).showLoadingDialog(state);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseView) {
            ((BaseView) activity).dismissLoadingDialog();
        }
    }

    @Override
    public void showLoadingIndicator() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseView) {
            ((BaseView) activity).showLoadingIndicator();
        }
    }

    @Override
    public void hideLoadingIndicator() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseView) {
            ((BaseView) activity).hideLoadingIndicator();
        }
    }

    /**
     * setFlags replaces any flags already on the intent instead of adding to them. The activity is
     * started for a result with requestCode.getCode(), and the host is finished only after that,
     * when finish is true.
     */
    public void launchActivity(final Intent intent, final boolean closeAll, final boolean finish, final BaseActivity.RequestCode requestCode) {
        if (closeAll) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivityForResult(intent, requestCode.getCode());
        if (finish) {
            getActivity().finish();
        }
    }

    /**
     * Returns null when the host is not a BaseActivity, including when the fragment has no host,
     * so callers must check the result.
     */
    public BaseActivity getBaseActivity() {
        final FragmentActivity activity = getActivity();
        return (activity instanceof BaseActivity) ? (BaseActivity) activity : null;
    }

    protected class PreLoadLayoutManager extends LinearLayoutManager {

        private final int screenHeight;

        public PreLoadLayoutManager(Context context) {
            super(context);
            // Screen height in pixels.
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }

        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            // Lay out one extra screen height of items beyond the visible views.
            return screenHeight;
        }
    }
}
