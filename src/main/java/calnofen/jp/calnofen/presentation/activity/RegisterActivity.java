/*
 * Hosts the sign-up and login screen. Callers build the intent with newIntent. onCreate reads the
 * chosen LayoutMode and an optional ContentItem from it, sets a back-arrow toolbar with no menu
 * and no drawer, and attaches a RegisterFragment created with that mode's layout resource. Results
 * from activities started during registration come back through onActivityResult. It either closes
 * this screen with RESULT_OK or forwards the Twitter and Instagram results to the same fragment,
 * so the fragment field must be assigned in onCreate before any result arrives.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.content.ContentItem;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.RegisterFragment;
import calnofen.jp.calnofen.util2.Logger;

public class RegisterActivity extends BaseActivity {

    /* ------------------------------------------
     * Fields
     * ------------------------------------------ */

    private static final String logTag = RegisterActivity.class.getSimpleName();
    /**
     * Kept so onActivityResult can forward results to it. It is assigned in both branches of
     * onCreate, whether the fragment is new or restored.
     */
    private RegisterFragment fragment;


    /* ------------------------------------------
     * Constructors
     * ------------------------------------------ */

    /**
     * Instances of RegisterActivity should be created with this intent.
     *
     * @return intent
     */
    public static Intent newIntent(Context context, LayoutMode layoutMode, ContentItem contentItem) {
        // The true flag tells onCreate to copy contentItem into AuthSession's profile. The
        // two-argument overload sets it false, so the session is left alone.
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("extra_layout_mode", layoutMode);
        intent.putExtra("extra_should_set_launch", true);
        intent.putExtra("extra_navigation", contentItem);
        return intent;
    }

    /**
     * Same as the overload above, but without a ContentItem, so no extra_navigation extra is
     * written.
     */
    public static Intent newIntent(Context context, LayoutMode layoutMode) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("extra_layout_mode", layoutMode);
        intent.putExtra("extra_should_set_launch", false);
        return intent;
    }


    /* ------------------------------------------
     * Activity lifecycle
     * ------------------------------------------ */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to MAIN when there is no intent or it carries no layout-mode extra.
        LayoutMode layoutMode = LayoutMode.MAIN;
        if (getIntent() != null) {
            layoutMode = (getIntent().getSerializableExtra("extra_layout_mode") != null) ? (LayoutMode) getIntent().getSerializableExtra("extra_layout_mode") : layoutMode;
            // This runs on every onCreate, including recreation after a configuration change,
            // because the launch intent is kept. The profile is then set again from the same
            // extra.
            if (getIntent().getBooleanExtra("extra_should_set_launch", false)) {
                AuthSession.INSTANCE.setProfile((ContentItem) getIntent().getSerializableExtra("extra_navigation"));
            }
        }
        // The title is a literal string here rather than a string resource.
        setToolbarTitle("会員登録 / ログイン");
        setDrawerEnabled(false);
        setToolbar(NavigationIcon.BACK);
        setToolbarMenu(ToolbarAction.NONE);
        // On recreation the fragment manager has already restored the fragment under this tag.
        // Adding another would stack a duplicate, so the restored one is looked up and kept
        // instead.
        if (!hasFragment("main_fragment_tag_name")) {
            fragment = RegisterFragment.newInstance(layoutMode.getLayoutRes());
            showFragment(fragment, "main_fragment_tag_name");
        } else {
            fragment = (RegisterFragment) findFragment("main_fragment_tag_name");
        }
    }


    /* ------------------------------------------
     * Protected methods
     * ------------------------------------------ */

    @Override
    protected void setupListeners() {
        super.setupListeners();
        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.SIGN_IN_UP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseLogger.setScreenName(this, AnalyticsLogger.ScreenName.SIGN_IN_UP.getTitle());
    }


    /* ------------------------------------------
     * Override methods
     * ------------------------------------------ */

    /**
     * forward onActivityResult for fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(logTag, "start onActivityResult");
        // Results other than RESULT_OK, and request codes not listed below, get no handling here
        // beyond what the base class does.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.REQUEST_CALLER_ACTIVITY.getCode()) {
                // Reports success to whichever activity started this one, then closes the
                // registration screen.
                setResult(RESULT_OK);
                finish();
            }
            // Twitter and Instagram results are handed to the fragment with the original
            // arguments, so the fragment decides what to do with the returned data.
            if (requestCode == RequestCode.REQUEST_TWITTER_ACTIVITY.getCode()) {
                fragment.handleActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == RequestCode.REQUEST_INSTAGRAM_ACTIVITY.getCode()) {
                fragment.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Chooses which of three layout resources the RegisterFragment is created with. As an enum it
     * is Serializable, which lets newIntent put it in an extra and onCreate cast it back.
     */
    public enum LayoutMode {
        MAIN(R.layout.fragment_register),
        CANCEL(R.layout.fragment_register_cancel),
        UNREGISTERED(R.layout.fragment_register_unregistered);

        private int layoutRes;

        LayoutMode(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public int getLayoutRes() {
            return layoutRes;
        }
    }
}
