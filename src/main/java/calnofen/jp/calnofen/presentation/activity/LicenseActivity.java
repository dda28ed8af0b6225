/*
 * Screen that adds LicenseFragment under the main fragment tag only on first creation, so after
 * recreation the restored fragment is reused and not added a second time. The toolbar title, back
 * icon and empty action set are applied first.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.LicenseFragment;

/**
 * Hosts LicenseFragment with a back icon, no toolbar actions and a locked drawer.
 */
public class LicenseActivity extends BaseActivity {

    private static final String TAG = LicenseActivity.class.getSimpleName();

    /**
     * No extras are needed; the screen takes no input.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LicenseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceStateBundle) {
        super.onCreate(savedInstanceStateBundle);

        setToolbarTitleRes(R.string.toolbar_title_license);
        setToolbar(NavigationIcon.BACK);
        setToolbarMenu(ToolbarAction.NONE);
        setDrawerEnabled(false);
        if (!hasFragment("main_fragment_tag_name")) {
            LicenseFragment fragment = LicenseFragment.newInstance();
            showFragment(fragment, "main_fragment_tag_name");
        }
    }


}
