/*
 * Shows either the signed-in user's own page or another user's page in a MyPageContainerFragment,
 * depending on whether the intent carries "extra_user_complete_dto". The same check decides where
 * the toolbar title comes from and which analytics screen name is used, MY_PAGE or USER_PAGE.
 * Like-state changes that arrive by new intent or activity result are forwarded to the container
 * fragment's article list.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.MyPageContainerFragment;

public class MyPageActivity extends BaseActivity {
    // Constant
    private static final String TAG = MyPageActivity.class.getSimpleName();

    /**
     * Opens the own page, because no user extra is set.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MyPageActivity.class);
    }

    /**
     * Opens another user's page; the DTO travels as a serializable extra.
     */
    public static Intent newIntent(Context context, UserCompleteDto userCompleteDto) {
        Intent i = new Intent(context, MyPageActivity.class);
        i.putExtra("extra_user_complete_dto", userCompleteDto);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resetAppBarElevation();
        setToolbar(NavigationIcon.BACK);
        setToolbarMenu(ToolbarAction.NONE);
        setToolbarStyle(ToolbarStyle.ARTICLE);

        Intent intent = getIntent();
        UserCompleteDto userCompleteDto =
                (UserCompleteDto) intent.getSerializableExtra("extra_user_complete_dto");
        // Without the extra, the profile stored in UserPreferences supplies the title; a missing
        // profile or an empty nickname leaves the title unset.
        if (userCompleteDto == null) {
            // My page navigation
            UserPreferences preferences = UserPreferences.getInstance(App.getAppContext());
            userCompleteDto = preferences.getUserProfile();
            if (userCompleteDto != null && !org.apache.commons.lang.StringUtils.isEmpty(userCompleteDto.getNickname())) {
                setToolbarTitle(userCompleteDto.getNickname());
            }
            // Skipped after recreation, when a fragment is already attached under the tag.
            if (!hasFragment("main_fragment_tag_name")) {
                MyPageContainerFragment backFragment
                        = MyPageContainerFragment.newInstance();
                showFragment(backFragment, "main_fragment_tag_name");
            }
        } else {
            // User page navigation
            if (!org.apache.commons.lang.StringUtils.isEmpty(userCompleteDto.getNickname())) {
                setToolbarTitle(userCompleteDto.getNickname());
            }
            if (!hasFragment("main_fragment_tag_name")) {
                // The user DTO is passed to the fragment so that it shows that user rather than
                // the stored profile.
                MyPageContainerFragment backFragment
                        = MyPageContainerFragment.newInstance(userCompleteDto);
                showFragment(backFragment, "main_fragment_tag_name");
            }
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        AnalyticsLogger.sendScreenLog(getAnalyticsCategory());
    }

    @Override
    protected void onResume() {
        super.onResume();

        FirebaseLogger.setScreenName(this, getAnalyticsCategory().getTitle());
    }

    /**
     * True when no user extra is present, which means this is the own page.
     */
    public boolean resetNavigationHeader() {
        Intent intent = getIntent();
        UserCompleteDto userCompleteDto =
                (UserCompleteDto) intent.getSerializableExtra("extra_user_complete_dto");
        return (userCompleteDto == null);
    }

    @Override
    public AnalyticsLogger.ScreenName getAnalyticsCategory() {
        // Example: launched with newIntent(context) this returns MY_PAGE; launched with a DTO it
        // returns USER_PAGE.
        return resetNavigationHeader() ?
                AnalyticsLogger.ScreenName.MY_PAGE
                : AnalyticsLogger.ScreenName.USER_PAGE;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        syncLikeState(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with REQUEST_LIKE_STATE update the list.
        if (!(resultCode == Activity.RESULT_OK)) {
            return;
        }
        if (requestCode == RequestCode.REQUEST_LIKE_STATE.getCode()) {
            syncLikeState(data);
        }
    }

    /**
     * Needs a non-empty "extra_idea_id". The like flag defaults to false, and the id and flag go
     * to updateArticleList on the fragment found by tag.
     */
    private void syncLikeState(Intent data) {
        if (data != null) {
            String id = data.getStringExtra("extra_idea_id");
            if (!TextUtils.isEmpty(id)) {
                Boolean isAllLike = data.getBooleanExtra("extra_sync_like_state", false);
                MyPageContainerFragment mypage =
                        (MyPageContainerFragment) findFragment("main_fragment_tag_name");
                mypage.updateArticleList(id, isAllLike);
            }
        }
    }
}
