/*
 * Email registration screen that hosts MailRegisterFragment and keeps a reference to it, so
 * submitForm runs the base handling and then the fragment's sendRegistration. The screen shows a
 * back icon with the drawer disabled. Analytics report EMAIL_REGISTER once at listener setup, and
 * to Firebase on every resume.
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
import calnofen.jp.calnofen.presentation.fragment.MailRegisterFragment;

public class MailRegisterActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MailRegisterActivity.class);
    }

    private static final String TAG = MailRegisterActivity.class.getSimpleName();
    private MailRegisterFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceStateBundle) {
        super.onCreate(savedInstanceStateBundle);
        setToolbarTitleRes(R.string.toolbar_title_mail_register);
        setDrawerEnabled(false);
        setToolbar(NavigationIcon.BACK);
        setToolbarMenu(ToolbarAction.NONE);
        // The fragment reference is set in both the fresh and the restored case, so
        // submitForm can reach it.
        if (!hasFragment("main_fragment_tag_name")) {

            fragment = MailRegisterFragment.newInstance();
            showFragment(fragment, "main_fragment_tag_name");

        } else {
            fragment = (MailRegisterFragment) findFragment("main_fragment_tag_name");
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Sent once per listener setup, while the Firebase screen name below is set again on each
        // resume.
        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.EMAIL_REGISTER);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseLogger.setScreenName(this, AnalyticsLogger.ScreenName.EMAIL_REGISTER.getTitle());
    }

    @Override
    public void submitForm() {
        super.submitForm();
        // Depends on onCreate having set the fragment field in either the fresh or the restored
        // case.
        fragment.sendRegistration();
    }

}
