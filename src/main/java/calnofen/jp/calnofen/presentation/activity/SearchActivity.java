/*
 * Shows the search screen. onCreate switches the toolbar to the search style with a back arrow and
 * a search action, enables the drawer, and attaches a SearchFragment, reusing a restored one after
 * recreation. When a search intent reaches an existing instance, onNewIntent copies its query into
 * the inherited searchView. The screen is reported to analytics from setupListeners, and the
 * Firebase screen name is set on each resume.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.SearchFragment;

public class SearchActivity extends BaseActivity {

    /* ------------------------------------------
     * Fields
     * ------------------------------------------ */

    private static final String logTag = SearchActivity.class.getSimpleName();

    private SearchFragment fragment;


    /* ------------------------------------------
     * Constructors
     * ------------------------------------------ */

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        return intent;
    }


    /* ------------------------------------------
     * Activity lifecycle
     * ------------------------------------------ */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarStyle(ToolbarStyle.SEARCH);
        setToolbar(NavigationIcon.BACK);
        setToolbarMenu(ToolbarAction.SEARCH);
        setDrawerEnabled(true);

        // Checking the tag first stops a recreated activity from adding a second fragment over the
        // one the fragment manager restored.
        if (!hasFragment("main_fragment_tag_name")) {
            fragment = SearchFragment.newInstance();
            showFragment(fragment, "main_fragment_tag_name");
        } else {
            fragment = (SearchFragment) findFragment("main_fragment_tag_name");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // created the activity.
        setIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // The false flag only fills in the text field, so the query is not submitted by this
            // call.
            searchView.setQuery(query, false);
        }
    }


    /* ------------------------------------------
     * Protected methods
     * ------------------------------------------ */

    @Override
    protected void setupListeners() {
        super.setupListeners();
        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.SEARCH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity returns to the foreground, so the Firebase screen name is
        // set again after the user comes back from another screen.
        FirebaseLogger.setScreenName(this, AnalyticsLogger.ScreenName.SEARCH.getTitle());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
