/*
 * Shows the liked-articles list by hosting LikeListContainerFragment under a back icon, a white
 * toolbar and the like title. Activity results are passed on only when they are OK, first to the
 * base class and then to the container fragment, which is looked up by tag. Analytics report the
 * LIKE_LIST screen once when listeners are set up, and to Firebase on every resume.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.LikeListContainerFragment;

public class LikeListActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, LikeListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceStateBundle) {
        super.onCreate(savedInstanceStateBundle);

        setToolbar(NavigationIcon.BACK);
        setToolbarMenu(ToolbarAction.NONE);
        int color = ContextCompat.getColor(this, R.color.white);
        setToolbarColor(color);
        setToolbarTitle(getString(R.string.toolbar_menu_like));
        // The container is added only on first creation; after recreation the restored one stays.
        if (!hasFragment("main_fragment_tag_name")) {
            LikeListContainerFragment fragment = LikeListContainerFragment.newInstance();
            showFragment(fragment, "main_fragment_tag_name");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results reach neither the base class nor the fragment, so an article screen
        // closed without a like change causes no update here.
        if (resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            LikeListContainerFragment frg = (LikeListContainerFragment) findFragment("main_fragment_tag_name");
            frg.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.LIKE_LIST);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseLogger.setScreenName(this, AnalyticsLogger.ScreenName.LIKE_LIST.getTitle());
    }

}
