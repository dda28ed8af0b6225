/*
 * Shows one article inside ArticleDetailFragment with a floating like button, and reports the like
 * state back to the screen that opened it. The article arrives either as a serialized
 * ArticleContent or as a bare id in the intent, and createIntent also marks movie articles so
 * hasMovieElement can pick the toolbar layout. The fragment reports like changes through
 * updateLikeState, which tracks currentLiked, while setInitialLiked records the starting value. On
 * leaving, syncLikeResult and navigateBack compare the two and pass the article id and new state
 * only when they differ. handleIntent applies updates of the same shape that arrive from other
 * screens to the fragment.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.fcm.CalnofenGcmReceiver;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.behavior.FloatingActionButtonScrollBehavior;
import calnofen.jp.calnofen.presentation.component.TutorialDialog;
import calnofen.jp.calnofen.presentation.customview.SingleClickFloatingActionButton;
import calnofen.jp.calnofen.presentation.fragment.ArticleDetailFragment;
import calnofen.jp.calnofen.util.AdjustSetup;
import calnofen.jp.calnofen.util.LikeAnimations;
import calnofen.jp.calnofen.util2.Logger;

import java.util.HashMap;

public class ArticleDetailActivity extends BaseActivity implements TutorialDialog.TutorialListener {

    /**
     * The movie flag is set only when the navigation object and its article both exist and the
     * article is a movie, so a null navigation still yields an intent, just without the flag.
     */
    public static Intent createIntent(Context context, ArticleContent navigation) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("extra_navigation", navigation);
        if (navigation != null && navigation.getArticle() != null && navigation.getArticle().getIsMovie()) {
            intent.putExtra("extra_has_movie_element", true);
        }
        return intent;
    }

    /**
     * Builds the intent from a bare id. parentScreen decides where navigateBack navigates back to.
     */
    public static Intent createIntent(Context context, String articleId, boolean isMovie, ArticleDetailActivity.ParentScreen parentScreen) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("extra_idea_id", articleId);
        if (isMovie) {
            intent.putExtra("extra_has_movie_element", true);
        }
        intent.putExtra("extra_parent_screen", parentScreen);
        return intent;
    }

    private static final String TAG = ArticleDetailActivity.class.getSimpleName();
    private ArticleDetailFragment fragment;
    private SingleClickFloatingActionButton likeButton;
    private String articleId;
    /**
     * Article carried by the navigation extra; null when the screen was opened by id, in which
     * case articleId alone identifies it.
     */
    private ArticleCompactDto article;
    /**
     * Screen navigateBack returns to, taken from the navigation source or from the
     * extra_parent_screen extra; may be null.
     */
    private ParentScreen parentScreen;
    /**
     * Like state when the article was loaded, set through setInitialLiked; it is the baseline for
     * deciding whether a change is reported.
     */
    private boolean initialLiked;
    /**
     * Like state last applied to the button by updateLikeState.
     */
    private boolean currentLiked;

    @Override
    protected void onCreate(Bundle savedInstanceStateBundle) {
        super.onCreate(savedInstanceStateBundle);

        setToolbarStyle(ToolbarStyle.ARTICLE);
        setToolbarAlpha(0);
        setToolbar(NavigationIcon.WHITE_BACK);
        setToolbarMenu(ToolbarAction.ARTICLE_DETAIL);
        setDrawerEnabled(true);
        setToolbarAlpha(255);
        setToolbarTitleColor(ContextCompat.getColor(this, R.color.white));
        clearShareIconColor();

        setSubStatusColor(Color.WHITE);

        ArticleContent navigation = (ArticleContent) getIntent().getSerializableExtra("extra_navigation");
        // The extra_idea_id extra is read only when articleId is still empty.
        if (org.apache.commons.lang.StringUtils.isEmpty(articleId)) {
            articleId = getIntent().getStringExtra("extra_idea_id");
        }
        // After recreation the fragment manager already holds the fragment under this tag, so it
        // is looked up instead of built again, and the fragment field points at the live instance.
        if (!hasFragment("main_fragment_tag_name")) {
            // A navigation object takes precedence over a bare id when both are present.
            if (navigation != null) {
                fragment = ArticleDetailFragment.newInstanceFromNavigation(navigation);
            } else if (articleId != null) {
                fragment = ArticleDetailFragment.newInstanceFromId(articleId);
            }
            showFragment(fragment, "main_fragment_tag_name");
        } else {
            fragment = (ArticleDetailFragment) findFragment("main_fragment_tag_name");
        }

        if (navigation != null) {
            article = navigation.getArticle();
            if (article != null) {
                // likeButton is still null here, because it is inflated further down. This call
                // therefore changes neither the button nor currentLiked.
                updateLikeState(article.getIsLiked(), false);

            }
            // Opened with a navigation object, the parent screen is that object's source; opened
            // by id, it comes from the extra.
            parentScreen = navigation.getSource();

        } else {
            parentScreen = (ParentScreen) getIntent().getSerializableExtra("extra_parent_screen");
        }

        // Inflating with attachToRoot true adds the button to the coordinator layout and returns
        // that layout, so findViewById on it finds the button.
        likeButton = (SingleClickFloatingActionButton) getLayoutInflater().inflate(R.layout.fab_like, mCoordinatorLayout, true).findViewById(R.id.like_fab);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) likeButton.getLayoutParams();

        final FloatingActionButtonScrollBehavior scrollBehavior = new FloatingActionButtonScrollBehavior();
        // The listener passes each hidden or shown change straight back into the behavior's
        // setVisible.
        scrollBehavior.setScrollListener(new FloatingActionButtonScrollBehavior.ScrollListener() {
            @Override
            public void onScrollChanged(boolean isHidden) {
                scrollBehavior.setVisible(!isHidden);
            }
        });
        // CoordinatorLayout only uses a behavior set on its LayoutParams, hence the params are
        // reapplied to the button.
        layoutParams.setBehavior(scrollBehavior);
        likeButton.setLayoutParams(layoutParams);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are handed to the fragment's toggleLike; nothing happens if no fragment was
                // created.
                if (fragment != null) fragment.toggleLike();
            }
        });



        UserPreferences pref = UserPreferences.getInstance(this);
        // The LikeDetail tutorial appears whenever the preference reports that step as not yet
        // shown; this activity's TutorialListener callbacks do nothing.
        if (!pref.getTutorialShown(TutorialDialog.TutorialStep.LikeDetail)) {
            TutorialDialog dialog = TutorialDialog.newInstance(TutorialDialog.TutorialStep.LikeDetail);
            dialog.show(getSupportFragmentManager(), TutorialDialog.DIALOG_TAG);
        }

    }

    /**
     * Reads the id from an article push deep link and stores the result in articleId.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        //Push
        articleId = CalnofenGcmReceiver.getDeepLinkId(getIntent(), "article");
    }

    /**
     * Sends the article screen view to analytics with the id and category as custom dimensions,
     * then tracks a fixed Adjust event.
     */
    @Override
    protected void setupListeners() {
        super.setupListeners();

        //Analytics
        ArticleContent navigation = (ArticleContent) getIntent().getSerializableExtra("extra_navigation");
        // The id comes from the navigation article first, then from articleId, then from the
        // extra_idea_id extra, and a category exists only in the navigation case. Example: no
        // navigation and articleId "123" give an ID dimension of "article_123" and no category
        // dimension.
        String id = null;
        String category = null;

        if (navigation != null) {
            ArticleCompactDto a = navigation.getArticle();
            if (a != null) {
                id = a.getId().toString();
                category = a.getCategory().getEnglishName();
            }

        } else if (!org.apache.commons.lang.StringUtils.isEmpty(articleId)) {
            id = articleId;

        }

        if (org.apache.commons.lang.StringUtils.isEmpty(id)) {
            id = getIntent().getStringExtra("extra_idea_id");
        }

        // Dimensions with empty values are left out, so the map may be empty.
        HashMap<Integer, String> customDimensionMap = new HashMap<>();
        if (!org.apache.commons.lang.StringUtils.isEmpty(id)) {
            AnalyticsLogger.putDimension(customDimensionMap, AnalyticsLogger.CustomDimension.ID, "article_" + id);
        }
        if (!org.apache.commons.lang.StringUtils.isEmpty(category)) {
            AnalyticsLogger.putDimension(customDimensionMap, AnalyticsLogger.CustomDimension.CATEGORY, category);
        }

        //custom dimension
        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.ARTICLE, customDimensionMap);

        //Adjust Event
        AdjustSetup.trackEvent("qj9zwe");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Firebase screen name is set on every resume, so it is set again after returning from
        // another screen.
        FirebaseLogger.setScreenName(this, AnalyticsLogger.ScreenName.ARTICLE.getTitle());
    }

    @Override
    public void onTutorialDismissed() {
    }

    @Override
    public void onTutorialCancelled() {
    }

    /**
     * Decides BaseActivity's layout before the views exist: a movie article gets the fixed
     * toolbar, any other article the toolbar over its header image.
     */
    public boolean resetNavigationHeader() {
        return !hasMovieElement();
    }

    public boolean hasMovieElement() {
        // Only createIntent sets this flag, and only for movie articles, so it defaults to false.
        return getIntent().getBooleanExtra("extra_has_movie_element", false);
    }

    @Override
    public void showTrending() {
        super.showTrending();
        // The toolbar action is handled by the base class first and then by the fragment's
        // requestLike.
        fragment.requestLike();
    }

    @Override
    public void shareContent() {
        super.shareContent();
        // Sharing is handled by the base class first and then by the fragment's shareArticle.
        fragment.shareArticle();
    }


    public void setLikeButtonVisibility(int visibility) {
        likeButton.setVisibility(visibility);
    }

    /**
     * Nothing happens, and currentLiked keeps its value, while the button does not exist yet.
     */
    public void updateLikeState(boolean liked, boolean shouldAnimate) {
        if (likeButton != null) {
            if (liked) {
                likeButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorFavorite)));
                likeButton.setImageResource(R.drawable.ic_favorite_white);
            } else {
                likeButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorWhite)));
                likeButton.setImageResource(R.drawable.ic_favorite_border_pink);
            }

            // The animation plays only on request; the call in onCreate passes false.
            if (shouldAnimate) {
                likeButton.startAnimation(LikeAnimations.createLikeButtonAnimation(this));
            }
            // currentLiked is the value syncLikeResult and navigateBack compare against
            // initialLiked.
            currentLiked = liked;
        }
    }

    /**
     * Enables or disables the like button; before the button is inflated it does nothing.
     */
    public void setSignUpMenuVisible(boolean enable) {
        if (likeButton != null) {
            likeButton.setEnabled(enable);
        }
    }

    public void setInitialLiked(boolean liked) {
        initialLiked = liked;
    }

    /**
     * Sets an OK result carrying the article id and new like state only when the state differs
     * from initialLiked; otherwise no result is set and the caller gets Android's default canceled
     * result. Example: initialLiked false and likeResult true give RESULT_OK with
     * extra_sync_like_state true.
     */
    private void syncLikeResult(boolean likeResult) {

        if (initialLiked != likeResult) {
            // The article's own id takes precedence over an articleId that came from an extra or a
            // deep link.
            if (article != null) {
                articleId = String.valueOf(article.getId());
            }
            Intent intent = new Intent();
            intent.putExtra("extra_idea_id", articleId);
            intent.putExtra("extra_sync_like_state", likeResult);
            setResult(RESULT_OK, intent);
        }
    }


    @Override
    public void onBackPressed() {
        // When the screen was opened from an article push deep link, the main screen is started as
        // this one finishes; the like sync and the default back handling below still run.
        if (CalnofenGcmReceiver.matchesDeepLink(getIntent(), "article")) {
            finish();
            openMain();
        }

        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        syncLikeResult(currentLiked);
        super.onBackPressed();
    }

    @Override
    public void navigateBack() {
        if (article != null) {
            articleId = String.valueOf(article.getId());
        }
        // With a known parent, that activity is started directly: CLEAR_TOP with SINGLE_TOP reuses
        // an existing instance in the task, removes the activities above it, and delivers the
        // intent to its onNewIntent.
        if (parentScreen != null) {
            Logger.logWarning(TAG, "goBack parent:" + parentScreen);
            Intent intent = new Intent(this, parentScreen.getActivityClass());
            //NOTE:いいね状態変化した場合のみ、親画面に反映する
            if (initialLiked != currentLiked) {
                intent.putExtra("extra_idea_id", articleId);
                intent.putExtra("extra_sync_like_state", currentLiked);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            // With no parent recorded, the base class's back navigation applies.
            super.navigateBack();
        }
    }

    public ParentScreen getParentScreen() {
        return parentScreen;
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // An intent delivered to the running instance is handled the same way as a like-state
        // result.
        handleIntent(newIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results of the REQUEST_LIKE_STATE request reach the fragment; other results go
        // only to the base class.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.REQUEST_LIKE_STATE.getCode()) {
                handleIntent(data);
            }
        }
    }

    private void handleIntent(Intent data) {
        //フラグメントに反映
        if (data != null) {
            String ideaId = data.getStringExtra("extra_idea_id");
            // An intent without an idea id is ignored, and a missing like flag counts as not
            // liked.
            if (!TextUtils.isEmpty(ideaId)) {
                Boolean isLike = data.getBooleanExtra("extra_sync_like_state", false);
                // The fragment is looked up by tag rather than through the field, so the instance
                // the fragment manager holds is the one updated.
                ArticleDetailFragment frg = (ArticleDetailFragment) findFragment("main_fragment_tag_name");
                frg.setItemLiked(ideaId, isLike);
            }
        }
    }


    /**
     * Maps each source screen to the activity navigateBack returns to. MY_PAGE and USER_PAGE both
     * go to MyPageActivity.
     */
    public enum ParentScreen {
        TOP_ARTICLE_LIST(MainActivity.class),
        SEARCH_RESULT_ARTICLE_LIST(SearchResultActivity.class),
        LIKE_ARTICLE_LIST(LikeListActivity.class),
        MY_PAGE_ARTICLE_LIST(MyPageActivity.class),
        USER_PAGE_ARTICLE_LIST(MyPageActivity.class),
        NOTIFICATION(NotificationListActivity.class);

        private Class<? extends Activity> activityClass;

        ParentScreen(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
        }

        public Class<? extends Activity> getActivityClass() {
            return activityClass;
        }
    }


}
