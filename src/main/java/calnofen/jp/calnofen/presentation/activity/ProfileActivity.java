/*
 * Edits the signed-in user's profile with one of three fragments chosen by the stored role:
 * specialist, Arinest or general. The same role checks decide which save method submitForm calls
 * and which analytics screen name is used. Without a stored profile the screen closes and opens
 * the main screen, and the screen name becomes null, so screen logging is skipped. Back presses
 * log a cancel event chosen by the fragment type.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.enumtype.CalnofenRoleType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.BaseFragment;
import calnofen.jp.calnofen.presentation.fragment.ProfileArinestFragment;
import calnofen.jp.calnofen.presentation.fragment.ProfileFragment;
import calnofen.jp.calnofen.presentation.fragment.ProfileSpecialistFragment;
import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.util2.Logger;

public class ProfileActivity extends BaseActivity {
    // Constant
    private static final String TAG = ProfileActivity.class.getSimpleName();
    /**
     * Created in onCreate or restored by tag; submitForm casts it to the type the role checks
     * predict.
     */
    private BaseFragment contentFragment;

    public static Intent newIntent(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitleRes(R.string.toolbar_title_profile);
        setDrawerEnabled(false);
        setToolbar(NavigationIcon.BACK);
        setToolbarMenu(ToolbarAction.SEND);

        UserPreferences preferences = UserPreferences.getInstance(App.getAppContext());
        UserCompleteDto userCompleteDto = preferences.getUserProfile();
        // Nothing can be edited without a stored profile, so the main screen replaces this one and
        // setup stops here.
        if (userCompleteDto == null) {
            finish();
            openMain();
            return;
        }

        if (!hasFragment("main_fragment_tag_name")) {
            // Specialist is checked before Arinest, so a role that matches both gets the
            // specialist form.
            if (CalnofenRoleType.isSpecialist(userCompleteDto.getRole())) {
                contentFragment = ProfileSpecialistFragment.newInstance();
            } else if (CalnofenRoleType.isArinest(userCompleteDto.getRole())) {
                contentFragment = ProfileArinestFragment.newInstance();
            } else {
                contentFragment = ProfileFragment.newInstance();
            }
            showFragment(contentFragment, "main_fragment_tag_name");
        } else {
            // After recreation the existing fragment is reused, and its type reflects the role at
            // the time it was first created.
            contentFragment = (BaseFragment) findFragment("main_fragment_tag_name");
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        AnalyticsLogger.ScreenName screen = getAnalyticsCategory();
        // Null when no profile is stored, in which case no screen log is sent.
        if (screen != null) {
            AnalyticsLogger.sendScreenLog(screen);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsLogger.ScreenName screen = getAnalyticsCategory();
        if (screen != null) {
            FirebaseLogger.setScreenName(this, screen.getTitle());
        }
    }

    @Override
    public void submitForm() {
        super.submitForm();

        final UserPreferences pref = UserPreferences.getInstance(App.getAppContext());
        UserCompleteDto userCompleteDto = pref.getUserProfile();
        // The casts follow the same specialist, then Arinest, then general order as onCreate, so
        // each targets the fragment type that was created there for that role.
        if (CalnofenRoleType.isSpecialist(userCompleteDto.getRole())) {
            ((ProfileSpecialistFragment) contentFragment).saveProfile();
        } else if (CalnofenRoleType.isArinest(userCompleteDto.getRole())) {
            ((ProfileArinestFragment) contentFragment).save();
        } else {
            ((ProfileFragment) contentFragment).saveProfile();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(TAG, "start onActivityResult");
        // Only OK results are handled, and the three request codes are checked independently of
        // one another.
        if (!(resultCode == Activity.RESULT_OK)) {
            return;
        }
        if (requestCode == RequestCode.REQUEST_CALLER_ACTIVITY.getCode()) {
            // Passes success back to the caller and closes the profile screen.
            setResult(Activity.RESULT_OK);
            finish();
        }
        if (requestCode == RequestCode.REQUEST_TWITTER_ACTIVITY.getCode()) {
            // Twitter and Instagram results are forwarded unchanged to the fragment.
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RequestCode.REQUEST_INSTAGRAM_ACTIVITY.getCode()) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. Then a cancel event matching the fragment type is
        // sent: specialist, Arinest, or general for anything else, including null.
        super.onBackPressed();

        AnalyticsLogger.EventAction action =
                contentFragment instanceof ProfileSpecialistFragment ?
                        AnalyticsLogger.EventAction.SPECILALIST_PROFILE_CANCEL :
                        contentFragment instanceof ProfileArinestFragment ?
                                AnalyticsLogger.EventAction.ARINEST_PROFILE_CANCEL :
                                AnalyticsLogger.EventAction.GENERAL_PROFILE_CANCEL;
        AnalyticsLogger.sendEventLog(getAnalyticsCategory(), action);
    }

    @Override
    public AnalyticsLogger.ScreenName getAnalyticsCategory() {
        final UserPreferences pref = UserPreferences.getInstance(App.getAppContext());
        UserCompleteDto userCompleteDto = pref.getUserProfile();
        // Example: a stored specialist role returns SPECIALIST_PROFILE, and no stored profile
        // returns null.
        return userCompleteDto != null ?
                CalnofenRoleType.isSpecialist(userCompleteDto.getRole().intValue()) ?
                        AnalyticsLogger.ScreenName.SPECIALIST_PROFILE :
                        CalnofenRoleType.isArinest(userCompleteDto.getRole().intValue()) ?
                                AnalyticsLogger.ScreenName.ARINEST_PROFILE :
                                AnalyticsLogger.ScreenName.GENERAL_PROFILE :
                null;
    }
}
