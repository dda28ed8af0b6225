/*
 * Screen that adds EtcFragment under the main fragment tag only on first creation, so a fragment
 * restored after recreation is reused rather than added twice. The toolbar is set up before the
 * fragment is shown.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.EtcFragment;

/**
 * Hosts EtcFragment with a back icon, no toolbar actions and a locked drawer.
 */
public class EtcActivity extends BaseActivity {

    /**
     * No extras are needed; the screen takes no input.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, EtcActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceStateBundle) {
        super.onCreate(savedInstanceStateBundle);

        setToolbarTitleRes(R.string.toolbar_title_etc);
        setToolbar(NavigationIcon.BACK);
        setToolbarMenu(ToolbarAction.NONE);
        setDrawerEnabled(false);
        if (!hasFragment("main_fragment_tag_name")) {
            EtcFragment fragment = EtcFragment.newInstance();
            showFragment(fragment, "main_fragment_tag_name");
        }
    }
}
