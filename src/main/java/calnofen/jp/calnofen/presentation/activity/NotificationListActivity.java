/*
 * Shows the activity-type notification list to logged-in users; for anyone else it starts
 * MainActivity with the reset flag instead of building the screen. A "user" deep link in the
 * launching intent changes back navigation, so the main screen is opened as this one closes.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.fcm.CalnofenGcmReceiver;
import calnofen.jp.calnofen.domain.model.enumtype.NotificationListType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.NotificationListFragment;

/**
 * Notification list. Users for whom isLoggedIn is false are sent to the top screen instead.
 */
public class NotificationListActivity extends BaseActivity {
    // Constant
    private static final String TAG = NotificationListActivity.class.getSimpleName();

    public static Intent newIntent(Context context) {
        return new Intent(context, NotificationListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login check comes before any toolbar or fragment setup, so a logged-out launch
        // builds no list.
        if (!AuthSession.isLoggedIn()) {
            Intent top = MainActivity.newIntent(this, true);
            startActivityOptionally(top, true, true);
        } else {
            setToolbarTitleRes(R.string.toolbar_title_notification);
            resetAppBarElevation();
            setToolbar(NavigationIcon.BACK);
            setToolbarMenu(ToolbarAction.NOTIFICATION_SETTING);
            // The fragment is created only when none is attached under the tag, so recreation
            // reuses the existing one.
            if (!hasFragment("main_fragment_tag_name")) {
                NotificationListFragment backFragment =
                        NotificationListFragment.newInstance(NotificationListType.Activity);
                showFragment(backFragment, "main_fragment_tag_name");
            }
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        CalnofenGcmReceiver.getDeepLinkId(getIntent(), "user");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.NOTIFICATION);
    }

    @Override
    protected void onResume() {
        super.onResume();

        FirebaseLogger.setScreenName(this, AnalyticsLogger.ScreenName.NOTIFICATION.getTitle());
    }

    @Override
    public void onBackPressed() {
        // After a launch from a "user" deep link, back finishes this screen and opens the main
        // screen before the default back handling runs.
        if (CalnofenGcmReceiver.matchesDeepLink(getIntent(), "user")) {
            finish();
            openMain();
        }
        super.onBackPressed();
    }
}
