/*
 * Exercises ArticleDetailActivity against the stub API server. It covers the rows of a loaded
 * article and the three lists below it, and navigation from keyword chips, the writer and a photo.
 * It also covers likes sent to the server and returned to the main feed, sharing, the unknown-id
 * and offline error views, and pull-to-refresh. Activities open either from the first row of
 * MainActivity's shown feed or from an article deep link, and loaded blocks until the lower lists
 * are in. The server is reset after each test; guest tests clear the session and like tests log in
 * a seed user.
 */
package calnofen.jp.calnofen.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.adapter.ArticleDetailRecyclerAdapter.ArticleViewType;
import calnofen.jp.calnofen.testsupport.TestServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubApiServer;

/** ArticleDetailActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    /**
     * Title of seed article 1, the first pickup row; it shows in the toolbar, the first row and
     * the share text.
     */
    private static final String TITLE_1 = "12 bob cut ideas for a fresh spring look";
    private static StubApiServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @After
    public void resetServer() throws IOException {
        server.reset();
    }

    @Test
    public void pickupRowOpensTheArticleWithEveryElementRowThenRelatedRankingAndTheWritersArticles() {
        AuthSession.clearSession();
        ArticleDetailActivity activity = openFromPickup(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView list = loaded(activity);

        assertEquals(TITLE_1, activity.getToolbar().getTitle().toString());
        assertEquals(TITLE_1, text(row(list, 0), R.id.txt_title));
        // The seed article's element rows in order after the info row; the positions used below (1
        // title, 8 movie, 9 SNS, 11 item) index into this list.
        List<ArticleViewType> expected = Arrays.asList(ArticleViewType.FIRST_INFO_LAYOUT,
                ArticleViewType.TITLE_LAYOUT, ArticleViewType.BODY_LAYOUT, ArticleViewType.PHOTO_LAYOUT,
                ArticleViewType.TITLE_LAYOUT, ArticleViewType.BODY_LAYOUT, ArticleViewType.ARTICLE_LAYOUT,
                ArticleViewType.LINK_LAYOUT, ArticleViewType.MOVIE_LAYOUT, ArticleViewType.SNS_LAYOUT,
                ArticleViewType.QUOTE_LAYOUT, ArticleViewType.ITEM_LAYOUT, ArticleViewType.VIOLATION_LAYOUT,
                ArticleViewType.ARTICLE_KEYWORD_LAYOUT);
        for (int i = 0; i < expected.size(); i++) {
            // The adapter reports each row type as its enum ordinal, so the expected types are
            // compared through ordinal().
            assertEquals("row " + i, expected.get(i).ordinal(), list.getAdapter().getItemViewType(i));
        }
        assertEquals("Why bob cut works", text(row(list, 1), R.id.txt_title));
        assertEquals("Sample bob cut item", text(row(list, 11), R.id.item_name));
        // The movie row loads its embed URL directly, while the SNS row injects HTML that pulls in
        // the Twitter widget script.
        assertEquals("https://youtube.com/embed/vid00001", shadowOf((WebView) row(list, 8).findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(shadowOf((WebView) row(list, 9).findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
                .contains("src=\"https://platform.twitter.com/widgets.js\""));

        // Below the article: related, same-category ranking, then the writer's other articles
        // (without the article itself).
        List<String> headers = new ArrayList<>();
        List<String> writersTitles = new ArrayList<>();
        // Scans only the rows after the article's own rows; a visible sub header marks the first
        // row of each lower list.
        for (int i = expected.size(); i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) != ArticleViewType.ARTICLE_USER_ME.ordinal()) continue;
            View row = row(list, i);
            if (row.findViewById(R.id.sub_header_title).getVisibility() == View.VISIBLE) {
                headers.add(text(row, R.id.sub_header_title));
            }
            // Once the third header, the writer's list, has been seen, each following
            // ARTICLE_USER_ME row is one of the writer's articles.
            if (headers.size() == 3) writersTitles.add(text(row, R.id.txt_title));
        }
        assertEquals(Arrays.asList(activity.getString(R.string.article_detail_related_title),
                activity.getString(R.string.article_detail_ranking_title),
                activity.getString(R.string.article_detail_user_me_title)), headers);
        assertFalse(writersTitles.isEmpty());
        assertFalse(writersTitles.contains(TITLE_1));
        // Each list ends in a native ad row (NativeAdLoader).
        assertEquals("Placeholder ad", text(row(list, typeIndex(list, ArticleViewType.AUDIENCE_OTHER_ARTICLE)), R.id.ad_title));
    }

    @Test
    public void aKeywordChipOpensSearchResultsForIt() {
        AuthSession.clearSession();
        RecyclerView list = loaded(openById("1"));
        // The keyword row holds one chip view per keyword in floatKeywordLayout; the first chip's
        // text must reach the search screen as its title.
        ViewGroup chips = row(list, typeIndex(list, ArticleViewType.ARTICLE_KEYWORD_LAYOUT)).findViewById(R.id.floatKeywordLayout);
        String keyword = ((TextView) chips.getChildAt(0)).getText().toString();

        chips.getChildAt(0).performClick();

        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(keyword, next.getStringExtra("extra_keyword_title"));
        assertEquals("1", next.getStringExtra("extra_keyword_id"));
    }

    @Test
    public void theWriterOpensMyPage() {
        AuthSession.clearSession();
        RecyclerView list = loaded(openById("1"));

        // The writer's user area sits in the VIOLATION_LAYOUT row that closes the article body.
        row(list, typeIndex(list, ArticleViewType.VIOLATION_LAYOUT)).findViewById(R.id.layout_user_area).performClick();

        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(MyPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("specialist-yui", ((UserCompleteDto) next.getSerializableExtra("extra_user_complete_dto")).getUUId());
    }

    @Test
    public void aPhotoOpensPhotoDetail() {
        AuthSession.clearSession();
        RecyclerView list = loaded(openById("1"));

        row(list, typeIndex(list, ArticleViewType.PHOTO_LAYOUT)).findViewById(R.id.img_photo).performClick();

        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), next.getComponent().getClassName());
        PhotoContent photo = (PhotoContent) next.getSerializableExtra("extra_navigation");
        // The photo content handed on starts with the tapped photo, checked by its id.
        assertEquals(102, (int) photo.getPhotos().get(0).getId());
    }

    @Test
    public void theLikeButtonLikesOnTheServerAndTheStateGoesBackToThePickupList() {
        TestServer.logIn("mei@example.com", "mei-pass1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArticleDetailActivity activity = openFromPickup(main);
        RecyclerView list = loaded(activity);
        View fab = activity.findViewById(R.id.like_fab);

        fab.performClick();

        // The like request finishes in the background, so the server's list is polled until it
        // holds exactly article 1.
        TestServer.waitUntil(() -> likedArticleIds().equals(Arrays.asList(1)));
        assertEquals(ContextCompat.getColor(activity, R.color.colorFavorite),
                ((FloatingActionButton) fab).getBackgroundTintList().getDefaultColor());
        assertTrue(row(list, 0).findViewById(R.id.image_like).isSelected());
        // Back finishes with RESULT_OK and an intent carrying the new like state; passing it to
        // MainActivity's pending request replays what the framework would deliver.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // The pickup row's heart is selected only if MainActivity applied the returned state to
        // its list.
        assertTrue(pickupRow(main).findViewById(R.id.image_like_area).isSelected());
    }

    @Test
    public void theHeaderHeartAndARelatedRowChangeTheLikeOnTheServer() {
        TestServer.logIn("mei@example.com", "mei-pass1");
        RecyclerView list = loaded(openById("1"));
        // Read before liking so the header count can be checked to rise by exactly one, e.g. from
        // 12 to 13.
        int likes = Integer.parseInt(text(row(list, 0), R.id.txt_like));

        row(list, 0).findViewById(R.id.image_like).performClick();
        TestServer.waitUntil(() -> likedArticleIds().equals(Arrays.asList(1)));
        assertTrue(row(list, 0).findViewById(R.id.image_like).isSelected());
        assertEquals(String.valueOf(likes + 1), text(row(list, 0), R.id.txt_like));

        // The first related row; liking it adds a second article, so the server's list grows to
        // two.
        int related = typeIndex(list, ArticleViewType.ARTICLE_USER_ME);
        row(list, related).findViewById(R.id.image_like_area).performClick();
        TestServer.waitUntil(() -> likedArticleIds().size() == 2);
        assertTrue(row(list, related).findViewById(R.id.image_like_area).isSelected());
    }

    @Test
    public void shareOffersTheTargetsWithTheArticlesUrl() throws Exception {
        AuthSession.clearSession();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Share");
        // Registers an app that accepts text/plain ACTION_SEND, so the share chooser has a target
        // to offer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
        ArticleDetailActivity activity = openById("1");
        RecyclerView list = loaded(activity);

        // The toolbar share item builds a chooser whose wrapped send intent carries the title, a
        // space and the article URL.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.menu_top_toolbar_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(TITLE_1 + " https://app.example/articles/1",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The buttons below the article: Facebook's share dialog, a tweet page, LINE (its store page
        // when the app is missing).
        View closure = row(list, typeIndex(list, ArticleViewType.VIOLATION_LAYOUT));
        // %s takes each channel's name, so one URL is checked as utm_source=facebook and as
        // utm_source=twitter.
        String url = "https://media.example/articles/1?utm_source=%s&utm_medium=social&utm_campaign=share&utm_content=android";
        closure.findViewById(R.id.btn_share_facebook).performClick();
        assertEquals(String.format(url, "facebook"), ShareDialog.lastShown.getContentUrl().toString());
        closure.findViewById(R.id.btn_share_twitter).performClick();
        assertEquals("https://twitter.com/intent/tweet?text=" + String.format(url, "twitter"),
                shadowOf(activity).getNextStartedActivity().getStringExtra("extra_web_server_path"));
        closure.findViewById(R.id.btn_share_line).performClick();
        // LINE is not installed in the test, so its button opens that app's store page through a
        // market: URI.
        assertEquals("market://details?id=jp.naver.line.android", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anUnknownIdShowsTheArticleUnavailable() {
        AuthSession.clearSession();
        // An id with no seed article: the error view replaces the content and the like button is
        // hidden.
        ArticleDetailActivity activity = openById("9999");
        View error = activity.findViewById(R.id.included_error_view_layout);
        TestServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_article_view_unavailable), text(error, R.id.txt_error_message));
        assertEquals(View.GONE, activity.findViewById(R.id.like_fab).getVisibility());
    }

    @Test
    public void withTheServerDownTheErrorViewShowsAndRetryLoadsTheArticle() throws Exception {
        AuthSession.clearSession();
        server.setOffline(true);
        ArticleDetailActivity activity;
        try {
            activity = openById("1");
            View error = activity.findViewById(R.id.included_error_view_layout);
            TestServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            // Back online before the retry, and also when the wait fails, so later tests can still
            // reach the server.
            server.setOffline(false);
        }
        activity.findViewById(R.id.btn_error_reload).performClick();
        RecyclerView list = loaded(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.included_error_view_layout).getVisibility());
        assertEquals(TITLE_1, text(row(list, 0), R.id.txt_title));
    }

    @Test
    public void pullToRefreshReloadsTheArticleAndTellsTheListOfEveryRowItAdds() throws Exception {
        AuthSession.clearSession();
        ArticleDetailActivity activity = openById("1");
        RecyclerView list = loaded(activity);
        // A one-element array lets the anonymous observer update the count; it starts at the
        // loaded count and then follows each notification.
        int[] reportedCount = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full onChanged resets the tally to the real count while inserts add their
                // range, so any row added without a notification leaves the tally short.
                reportedCount[0] = list.getAdapter().getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                reportedCount[0] += itemCount;
            }
        });

        TestServer.pull(activity.findViewById(R.id.refresh));
        loaded(activity);

        assertEquals(TITLE_1, text(row(list, 0), R.id.txt_title));
        assertEquals(list.getAdapter().getItemCount(), reportedCount[0]);
    }

    // --- helpers

    private static ArticleDetailActivity openFromPickup(MainActivity main) {
        pickupRow(main).performClick();
        // peek leaves the intent in the queue, so the like test can later take it with
        // getNextStartedActivityForResult.
        Intent next = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(1, (int) ((ArticleContent) next.getSerializableExtra("extra_navigation")).getArticle().getId());
        // Built from the very intent MainActivity sent, so the detail screen gets the same
        // navigation extra and result request.
        return Robolectric.buildActivity(ArticleDetailActivity.class, next).setup().get();
    }

    private static View pickupRow(MainActivity main) {
        // Matches the shown feed list once it has rows; its first child is the pickup row.
        Predicate<View> feed = v -> v instanceof RecyclerView && v.isShown()
                && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getChildCount() > 0;
        TestServer.waitUntil(() -> find(main.getWindow().getDecorView(), feed) != null);
        return ((RecyclerView) find(main.getWindow().getDecorView(), feed)).getChildAt(0);
    }

    /** Opens the article as a deep link (a push notification) does: by its bare id. */
    private static ArticleDetailActivity openById(String id) {
        return Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("calnofen-jp://article?id=" + id))).setup().get();
    }

    /** The list once the article and the three lists below it (each ending in an ad row) have arrived. */
    private static RecyclerView loaded(ArticleDetailActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<Integer> ends = Arrays.asList(ArticleViewType.AUDIENCE_OTHER_ARTICLE.ordinal(), ArticleViewType.DFP_RELATED.ordinal(),
                ArticleViewType.DFP_RANKING.ordinal(), ArticleViewType.DFP_USER.ordinal());
        // Recounts on every poll because rows are appended as each list arrives; a null adapter
        // counts as zero.
        TestServer.waitUntil(() -> {
            RecyclerView.Adapter a = list.getAdapter();
            int n = 0;
            for (int i = 0; a != null && i < a.getItemCount(); i++) if (ends.contains(a.getItemViewType(i))) n++;
            return n == 3;
        });
        return list;
    }

    private static int typeIndex(RecyclerView list, ArticleViewType type) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type.ordinal()) return i;
        }
        // Fails with the missing type's name instead of returning -1 for row() to trip over.
        throw new AssertionError("no row of type " + type);
    }

    /** Scrolls the row into view and returns it. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView only lays out rows near the viewport, so the position is scrolled to, the
        // looper drained and a measure and layout forced; without this the holder of a far row
        // could be null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, parent before children: returns the first view the predicate accepts, or null.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), p);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The ids of the logged-in user's liked articles on the server, newest first. */
    private static List<Integer> likedArticleIds() {
        List<Integer> ids = new ArrayList<>();
        String body = TestServer.serverGet("/users/self/articles/likes");
        // An empty body means no likes; parsing it as an array would fail.
        if (!body.isEmpty()) {
            // Reads the id field of each article object, keeping the server's order.
            for (JsonElement a : JsonParser.parseString(body).getAsJsonArray()) ids.add(a.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }
}
