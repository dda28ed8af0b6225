/*
 * Shows results for one keyword. Callers pass its title, an optional id and a SearchType, and
 * onCreate uses the title for the toolbar and attaches a SearchResultFragment. Like-state changes
 * made on other screens come back either as a REQUEST_LIKE_STATE result or as a new intent. Both
 * paths go through applyLikeState, which pushes the content id and its state into the fragment.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.SearchResultFragment;

public class SearchResultActivity extends BaseActivity {

    /* ------------------------------------------
     * Fields
     * ------------------------------------------ */

    private static final String logTag = SearchActivity.class.getSimpleName();

    private SearchResultFragment fragment;


    /* ------------------------------------------
     * Constructors
     * ------------------------------------------ */

    public static Intent newIntent(Context context, String keywordTitle, SearchType searchType) {
        // Delegates with a null keywordId, so the id extra is written but holds null.
        return SearchResultActivity.newIntent(context, keywordTitle, null, searchType);
    }

    public static Intent newIntent(Context context, String keywordTitle, String keywordId, SearchType searchType) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("extra_keyword_title", keywordTitle);
        intent.putExtra("extra_keyword_id", keywordId);
        intent.putExtra("extra_search_type", searchType);
        return intent;
    }


    /* ------------------------------------------
     * Activity lifecycle
     * ------------------------------------------ */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing title extra gives null here, and no default is substituted in this activity.
        setToolbarTitle(getIntent().getStringExtra("extra_keyword_title"));
        resetAppBarElevation();

        setToolbarStyle(ToolbarStyle.SEARCH);
        setToolbar(NavigationIcon.BACK);
        setToolbarMenu(ToolbarAction.NONE);
        setDrawerEnabled(true);

        if (!hasFragment("main_fragment_tag_name")) {
            fragment = SearchResultFragment.newInstance();
            showFragment(fragment, "main_fragment_tag_name");
        } else {
            fragment = (SearchResultFragment) findFragment("main_fragment_tag_name");
        }
    }


    /* ------------------------------------------
     * Protected methods
     * ------------------------------------------ */

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The custom ID dimension is filled with the keyword title, not with the keyword id extra.
        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.SEARCH_RESULT,
                AnalyticsLogger.createDimension(AnalyticsLogger.CustomDimension.ID,
                        getIntent().getStringExtra("extra_keyword_title")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseLogger.setScreenName(this, AnalyticsLogger.ScreenName.SEARCH_RESULT.getTitle());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent is handled exactly like a REQUEST_LIKE_STATE result carrying the same two
        // extras.
        applyLikeState(intent);
    }

    /* ------------------------------------------
     * Override methods
     * ------------------------------------------ */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.REQUEST_LIKE_STATE.getCode()) {
                applyLikeState(data);
            }
        }
    }

    /**
     * Does nothing for a null intent or a missing or empty extra_idea_id. A missing
     * extra_sync_like_state reads as false. Example: id "42" with state true leads to
     * updateLikeState("42", true).
     */
    private void applyLikeState(Intent data) {
        if (data != null) {
            String contentId = data.getStringExtra("extra_idea_id");
            if (!TextUtils.isEmpty(contentId)) {
                Boolean likeState = data.getBooleanExtra("extra_sync_like_state", false);
                // Looked up by tag on each call rather than through the field, so whichever
                // fragment is currently attached under that tag receives the update.
                SearchResultFragment fragment = (SearchResultFragment) findFragment("main_fragment_tag_name");
                fragment.updateLikeState(contentId, likeState);
            }
        }
    }


    /**
     * Only carried in the intent extra; none of this activity's own methods read it back.
     */
    public enum SearchType {
        RECOMMEND,
        FREEWORD,
        HISTORY,
        SUGGEST,
        ARTICLE_KEYWORD
    }
}
