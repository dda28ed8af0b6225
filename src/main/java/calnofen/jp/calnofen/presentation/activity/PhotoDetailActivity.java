/*
 * Shows one photo in a PhotoDetailSingleFragment with a white photo toolbar and the drawer
 * disabled. The photo comes from the "extra_navigation" extra or, for a "photo" deep link, from a
 * PhotoContent built around the deep-link id. A screen log and an event for the photo's source go
 * to analytics, and the trending and share overrides forward to the fragment.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.fcm.CalnofenGcmReceiver;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.PhotoDetailSingleFragment;

import java.util.Map;

public class PhotoDetailActivity extends BaseActivity {
    // Constant
    private static final String TAG = PhotoDetailActivity.class.getSimpleName();

    /**
     * Filled on first use by getNavigation and reused after that.
     */
    private PhotoContent navigation;
    /**
     * Deep-link id read in setupViews; getNavigation uses it as the caption when no navigation
     * extra exists.
     */
    private String photoId;
    /**
     * Set in onCreate, either created or restored by tag; showTrending and shareContent call into
     * it.
     */
    private PhotoDetailSingleFragment photoFragment;

    public static Intent newIntent(Context context, PhotoContent navigation) {
        Intent i = new Intent(context, PhotoDetailActivity.class);
        i.putExtra("extra_navigation", navigation);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set toolbar
        setToolbarTitleColor(getResources().getColor(R.color.white));
        setToolbarStyle(ToolbarStyle.PHOTO);
        setToolbar(NavigationIcon.WHITE_BACK);
        setToolbarMenu(ToolbarAction.PHOTO_DETAIL);
        setDrawerEnabled(false);

        if (!hasFragment("main_fragment_tag_name")) {
            // getNavigation runs here, so on a deep-link launch the caption it builds is whatever
            // photoId holds at this point.
            photoFragment = PhotoDetailSingleFragment.newInstance(getNavigation());
            showFragment(photoFragment, "main_fragment_tag_name");
        } else {
            photoFragment = (PhotoDetailSingleFragment) findFragment("main_fragment_tag_name");
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        photoId = CalnofenGcmReceiver.getDeepLinkId(getIntent(), "photo");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        trackScreen();
    }

    /**
     * The ID dimension is "photo_" plus the caption, so a caption "abc" gives "photo_abc". Every
     * call sends the screen log. ARTICLE, USER and LIKE sources also send a matching event, and a
     * null or other source sends none.
     */
    private void trackScreen() {
        PhotoContent navigation = getNavigation();
        final Map<Integer, String> dimensions
                = AnalyticsLogger.createDimension(AnalyticsLogger.CustomDimension.ID, "photo_" + navigation.getCaption());
        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.PHOTO, dimensions);
        if (navigation.getSource() != null) {
            switch (navigation.getSource()) {
                case ARTICLE:
                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.PHOTO,
                                             AnalyticsLogger.EventAction.PHOTO_FROM_ARTICLE_DETAIL,
                                             dimensions);
                    break;
                case USER:
                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.PHOTO,
                                             AnalyticsLogger.EventAction.PHOTO_FROM_USER,
                                             dimensions);
                    break;
                case LIKE:
                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.PHOTO,
                                             AnalyticsLogger.EventAction.PHOTO_FROM_LIKE,
                                             dimensions);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        FirebaseLogger.setScreenName(this, AnalyticsLogger.ScreenName.PHOTO.getTitle());
    }

    @Override
    public void showTrending() {
        super.showTrending();

        // After the base trending handling, the fragment refreshes its like state.
        photoFragment.updateLikeState();
    }

    @Override
    public void shareContent() {
        super.shareContent();

        // The shareContent override also triggers the fragment's share.
        photoFragment.share();
    }

    @Override
    public void onBackPressed() {
        // After a launch from a "photo" deep link, back finishes this screen and opens the main
        // screen before the default handling runs.
        if (CalnofenGcmReceiver.matchesDeepLink(getIntent(), "photo")) {
            finish();
            openMain();
        }
        super.onBackPressed();
    }

    /**
     * The first call decides the value and caches it, so later changes to photoId do not affect
     * it.
     */
    private PhotoContent getNavigation() {
        if (navigation != null) return navigation;

        navigation = (PhotoContent) getIntent().getSerializableExtra("extra_navigation");
        if (navigation == null) {
            // Push経由の写真詳細表示
            navigation = new PhotoContent();
            navigation.setCaption(photoId);
        }
        return navigation;
    }

    public enum NavigationType {
        CATEGORY,
        ARTICLE,
        KEYWORD,
        USER,
        LIKE,
        PHOTO,
        ONE_PHOTO,
        ONE_ARTICLE
    }
}
