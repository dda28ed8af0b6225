/*
 * Robolectric tests of the like list, a screen whose tab fragments list liked articles and liked
 * photos loaded from a local API server. Server data is reset both before and after each test, so
 * likes added in one test never reach another. The helpers find a tab's fragment inside its
 * container's child fragment manager, read a row's title, and count the user's likes straight from
 * the server's JSON. Because loading is asynchronous, each test polls with TestServer.waitUntil
 * before clicking rows, scrolling, pulling to refresh or passing results between activities.
 */
package calnofen.jp.calnofen.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.fragment.LikeArticleListFragment;
import calnofen.jp.calnofen.presentation.fragment.LikePhotoListFragment;
import calnofen.jp.calnofen.testsupport.TestServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubApiServer;

/** The like list: liked articles and liked photos, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LikeListTest {
    /**
     * Created once for the class, then reset around every test by seedData.
     */
    private static StubApiServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    /**
     * Annotated both ways, so likes a test adds, such as the bulk likes in the paging test, are
     * undone after it as well as before the next one.
     */
    @Before
    @After
    public void seedData() throws Exception {
        server.reset();
    }

    /** The next started Intent for the given screen (other starts are skipped). */
    private static Intent nextStarted(Activity from, Class<?> screen) {
        // Consumes started intents in order until one targets the given screen. Skipped intents
        // are lost, and an empty queue fails the test.
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        throw new AssertionError("no " + screen.getSimpleName() + " started");
    }

    private static LikeListActivity openLikeList() {
        // setup() drives the activity through create, start and resume, so its tab fragments exist
        // when the test looks for them.
        return Robolectric.buildActivity(LikeListActivity.class, LikeListActivity.createIntent(App.getContext())).setup().get();
    }

    private static <T extends Fragment> T tab(LikeListActivity activity, Class<T> type) {
        // The tab fragments are nested one level down, in the child fragment managers of the
        // activity's own fragments, and the first instance of the requested type is returned.
        for (Fragment container : activity.getSupportFragmentManager().getFragments())
            for (Fragment f : container.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView listOf(Fragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    private static String title(RecyclerView list, int row) {
        // The row is a child index among the views currently laid out, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(R.id.txt_title)).getText().toString();
    }

    private static int serverLikeCount(String kind) {
        // GETs the user's likes of the given kind, "articles" or "photos", parses the body as a
        // JSON array and returns its length.
        return ((JsonArray) JsonParser.parseString(TestServer.serverGet("/users/self/" + kind + "/likes"))).size();
    }

    @Test
    public void toolbarHeartOpensTheLikeList() {
        TestServer.logIn("hana@example.com", "hana-pass1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_top_toolbar_default_like, 0);
        LikeListActivity likes = Robolectric.buildActivity(LikeListActivity.class, nextStarted(main, LikeListActivity.class)).setup().get();
        RecyclerView articles = listOf(tab(likes, LikeArticleListFragment.class));
        // The logged-in seed user has seven liked articles, so seven items show the heart opened a
        // working like list.
        TestServer.waitUntil(() -> articles.getAdapter().getItemCount() == 7);
    }

    @Test
    public void articlesTabListsLikedArticlesAndARowOpensTheArticle() {
        TestServer.logIn("hana@example.com", "hana-pass1");
        LikeListActivity likes = openLikeList();
        RecyclerView list = listOf(tab(likes, LikeArticleListFragment.class));
        // Waits for laid-out children as well as the count, because title() reads child views.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);
        assertEquals("See-through bangs ideas for every face shape", title(list, 0));     // the newest like first
        assertFalse(tab(likes, LikeArticleListFragment.class).getView().findViewById(R.id.included_error_view_layout).isShown());

        list.getChildAt(0).performClick();
        ArticleContent opened = (ArticleContent) nextStarted(likes, ArticleDetailActivity.class).getSerializableExtra("extra_navigation");
        // The newest like, in the first row, is article 3.
        assertEquals(Integer.valueOf(3), opened.getArticle().getId());
    }

    @Test
    public void articlesTabPagesAndPullToRefreshReloads() {
        TestServer.logIn("hana@example.com", "hana-pass1");
        for (int id = 4; id <= 30; id++) TestServer.serverCall("POST", "/articles/" + id + "/likes");   // 31 likes: two pages
        LikeListActivity likes = openLikeList();
        RecyclerView list = listOf(tab(likes, LikeArticleListFragment.class));
        // The first page holds 30 items.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 30);
        TestServer.waitUntil(() -> {
            // Each poll scrolls far down, which makes the list request its next page, until the
            // 31st item arrives.
            list.scrollBy(0, 3000);
            return list.getAdapter().getItemCount() == 31;
        });

        // Adds a like on the server only, so the list cannot show it until it reloads.
        TestServer.serverCall("POST", "/articles/40/likes");
        String newest = JsonParser.parseString(TestServer.serverGet("/articles/40")).getAsJsonObject().get("title").getAsString();
        // Back at the top, since a pull only starts a refresh when the list cannot scroll further
        // up.
        list.scrollToPosition(0);
        pullDown(tab(likes, LikeArticleListFragment.class).getView().findViewById(R.id.refresh));
        TestServer.waitUntil(() -> {
            // A zero scroll still runs a pass on the RecyclerView on each poll before child 0's
            // title is read.
            list.scrollBy(0, 0);
            return title(list, 0).equals(newest);
        });
        // The refresh reloads only the first page, so the count drops from 31 back to 30.
        assertEquals(30, list.getAdapter().getItemCount());      // the first page again
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View refresh) {
        // Finishes pending layout so the refresh view has a width to centre the touch on.
        shadowOf(Looper.getMainLooper()).idle();
        float x = refresh.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at y 50, then moves every 100 px from 100 to 900 spaced 10 ms apart, then up at 900
        // after 100 ms: an 850 px drag straight down the centre.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 100; y <= 900; y += 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 900, 0));
        // Lets the spinner's animation run for a second on the paused main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric runs the spinner's animation but does not call View.onAnimationEnd, on which
        // SwipeRefreshLayout starts the refresh: call it as a drawn frame would.
        try {
            // onAnimationEnd is protected, so it is reached by reflection.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            ViewGroup layout = (ViewGroup) refresh;
            for (int i = 0; i < layout.getChildCount(); i++) {
                // Only ImageView children are called, and in SwipeRefreshLayout the spinner is
                // such a child.
                if (layout.getChildAt(i) instanceof ImageView) end.invoke(layout.getChildAt(i));
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test instead of silently skipping the refresh.
            throw new AssertionError(e);
        }
    }

    @Test
    public void unlikingInTheListRemovesTheRowAndTheServersLike() {
        TestServer.logIn("hana@example.com", "hana-pass1");
        LikeListActivity likes = openLikeList();
        RecyclerView list = listOf(tab(likes, LikeArticleListFragment.class));
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);

        // Taps the heart on the first row, article 3, which unlikes it.
        list.getChildAt(0).findViewById(R.id.image_like_area).performClick();
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(6, serverLikeCount("articles"));
        // The server must also report article 3 as no longer liked, not just the list.
        assertFalse(JsonParser.parseString(TestServer.serverGet("/articles/3")).getAsJsonObject().get("is_liked").getAsBoolean());
    }

    @Test
    public void photosTabShowsLikedPhotosAndAPhotoUnlikedInDetailLeavesTheGrid() {
        TestServer.logIn("hana@example.com", "hana-pass1");
        LikeListActivity likes = openLikeList();
        ((TabLayout) likes.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView grid = listOf(tab(likes, LikePhotoListFragment.class));
        TestServer.waitUntil(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);

        grid.getChildAt(0).performClick();
        Intent detail = nextStarted(likes, PhotoDetailActivity.class);
        // The detail screen is built from the captured Intent so its result can be matched back to
        // that same Intent.
        PhotoDetailActivity photo = Robolectric.buildActivity(PhotoDetailActivity.class, detail).setup().get();
        // Waits until the detail has loaded, its user area shown, before tapping the like button.
        TestServer.waitUntil(() -> photo.findViewById(R.id.layout_user_area).isShown());
        photo.findViewById(R.id.img_like).performClick();
        // Unliking drops the server's photo likes from three to two.
        TestServer.waitUntil(() -> serverLikeCount("photos") == 2);
        photo.onBackPressed();

        // The two activities are built separately and not linked, so the detail's result code and
        // intent are handed to the like list by hand, as if returned for the detail Intent.
        shadowOf(likes).receiveResult(detail, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        // On that result the grid removes the unliked photo.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyListShowsItsEmptyView() {
        // This seed user has no likes of either kind.
        TestServer.logIn("mei@example.com", "mei-pass1");
        LikeListActivity likes = openLikeList();
        View articlesEmpty = tab(likes, LikeArticleListFragment.class).getView().findViewById(R.id.no_content_view);
        // The photos tab is not selected, yet its fragment already exists and loads, so both empty
        // views can be checked together.
        View photosEmpty = tab(likes, LikePhotoListFragment.class).getView().findViewById(R.id.no_content_view);
        TestServer.waitUntil(() -> articlesEmpty.getVisibility() == View.VISIBLE && photosEmpty.getVisibility() == View.VISIBLE);
        assertFalse(tab(likes, LikeArticleListFragment.class).getView().findViewById(R.id.included_error_view_layout).isShown());
    }

    @Test
    public void aGuestSeesTheSignUpBannerWhichOpensRegister() {
        AuthSession.clearSession();
        // Made after the session was cleared, so the like belongs to the guest.
        TestServer.serverCall("POST", "/articles/5/likes");          // liked as this install's guest
        LikeListActivity likes = openLikeList();
        LikeArticleListFragment articles = tab(likes, LikeArticleListFragment.class);
        View banner = articles.getView().findViewById(R.id.included_appeal_banner_view_layout);
        TestServer.waitUntil(() -> banner.isShown());
        // The guest's list holds only that one like, shown beneath the sign-up banner.
        assertEquals(1, listOf(articles).getAdapter().getItemCount());

        banner.performClick();
        // nextStarted fails the test if the banner click did not start RegisterActivity.
        nextStarted(likes, RegisterActivity.class);
    }
}
