/*
 * Opens the settings screen with a resource-based toolbar title, a back arrow, no toolbar menu and
 * the drawer disabled, then attaches a SettingsFragment. The SETTING screen is reported to
 * analytics from setupListeners, and the Firebase screen name is set on every resume.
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
import calnofen.jp.calnofen.presentation.fragment.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    /* ------------------------------------------
     * Constructors
     * ------------------------------------------ */

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        return intent;
    }


    /* ------------------------------------------
     * Activity lifecycles
     * ------------------------------------------ */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitleRes(R.string.toolbar_title_settings);
        setToolbar(NavigationIcon.BACK);
        setToolbarMenu(ToolbarAction.NONE);
        setDrawerEnabled(false);

        // The fragment is added only on a fresh start. After recreation the restored instance
        // under this tag stays in place, and no reference to it is kept.
        if (!hasFragment("main_fragment_tag_name")) {
            showFragment(SettingsFragment.newInstance(), "main_fragment_tag_name");
        }
    }


    /* ------------------------------------------
     * Protected methods
     * ------------------------------------------ */

    @Override
    protected void setupListeners() {
        super.setupListeners();
        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.SETTING);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on each resume, so the screen name is set again after the user returns from
        // another activity.
        FirebaseLogger.setScreenName(this, AnalyticsLogger.ScreenName.SETTING.getTitle());
    }
}
