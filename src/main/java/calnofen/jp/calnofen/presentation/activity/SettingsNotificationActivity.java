/*
 * Opens the push-notification settings screen. onCreate sets a resource title, a back arrow, no
 * menu and a disabled drawer, then either reuses the fragment restored under the main tag or
 * attaches a new SettingsNotificationFragment. The screen is reported to analytics from
 * setupListeners and to Firebase on every resume.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.BaseFragment;
import calnofen.jp.calnofen.presentation.fragment.SettingsNotificationFragment;

public class SettingsNotificationActivity extends BaseActivity {
    /* ------------------------------------------
     * Fields
     * ------------------------------------------ */

    private static final String logTag = SettingsNotificationActivity.class.getSimpleName();
    /**
     * Typed as BaseFragment, so the restored-fragment branch casts only to that base type.
     */
    private BaseFragment fragment;

    /* ------------------------------------------
     * Constructor
     * ------------------------------------------ */

    /**
     * 新しい Intent を生成
     *
     * @param context Context
     * @return Intent
     */
    public static Intent newIntent(Context context) {

        Intent intent = new Intent(context, SettingsNotificationActivity.class);
        return intent;
    }

    /* ------------------------------------------
     * Activity Lifecycle
     * ------------------------------------------ */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitleRes(R.string.toolbar_title_push_setting);
        setDrawerEnabled(false);
        setToolbar(NavigationIcon.BACK);
        setToolbarMenu(ToolbarAction.NONE);

        // The branch order is the reverse of the other screens, but the effect is the same: a
        // restored fragment is reused instead of a new one being stacked on top.
        if (hasFragment("main_fragment_tag_name")) {
            fragment = (BaseFragment) findFragment("main_fragment_tag_name");
        } else {
            fragment = SettingsNotificationFragment.newInstance();
            showFragment(fragment, "main_fragment_tag_name");
        }

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.SETTING_PUSH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats on each resume, so Firebase records this screen again whenever the user returns
        // to it.
        FirebaseLogger.setScreenName(this, AnalyticsLogger.ScreenName.SETTING_PUSH.getTitle());
    }

}
