/*
 * Checks MainActivity's top feed: the tabbed article lists, paging, pull-to-refresh, the offline
 * error view, read marks, likes, ad rows, the new-articles banner, the force-update dialog, and
 * the drawer and toolbar links. Before each test the server is brought online and reset, the
 * session is cleared and the stored read-article record is emptied, so read marks and likes start
 * fresh. Most tests call start to build MainActivity and wait for the Pickup list. They then use
 * loaded to find a tab's RecyclerView, and row to scroll a position to the top and lay out the
 * list so that the position's holder exists. firstTitle and likedArticleIds read expected values
 * back from the server.
 */
package calnofen.jp.calnofen.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.model.enumtype.ContentListType;
import calnofen.jp.calnofen.domain.startup.AppInitializer;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.adapter.ContentRecyclerAdapter;
import calnofen.jp.calnofen.presentation.fragment.ContentListFragment;
import calnofen.jp.calnofen.presentation.item.AdItem;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.testsupport.TestServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubApiServer;

/** MainActivity's top feed against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TopFeedTest {
    /**
     * Created once for the class and reset in seedData before every test.
     */
    private static StubApiServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Before
    public void seedData() throws Exception {
        server.setOffline(false);
        server.reset();
        AuthSession.clearSession();
        // Setting the already-read record to null clears marks stored by earlier tests, so that
        // only this test's taps mark rows as read.
        UserPreferences.getInstance(App.getContext()).setAlreadyReadArticle(null);
    }

    @Test
    public void eachTabLoadsItsListFromItsEndpoint() {
        MainActivity main = start();
        // types and paths are parallel arrays: tab i must show the name of types[i] and load from
        // paths[i].
        ContentListType[] types = {ContentListType.Pickup, ContentListType.Cosme, ContentListType.Hair,
                ContentListType.Fashion, ContentListType.Love, ContentListType.Lifestyle, ContentListType.New,
                ContentListType.Ranking};
        String[] paths = {"/articles/stream", "/categories/cosme/articles", "/categories/hair/articles",
                "/categories/fashion/articles", "/categories/love/articles", "/categories/lifestyle/articles",
                "/articles/reviewed", "/articles/ranking"};
        // The tab strip's first child holds one view per tab, so its child count must equal the
        // eight types.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(types.length, tabs.getChildCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i].name(), text(tabs.getChildAt(i), R.id.psts_tab_title));
            tabs.getChildAt(i).performClick();
            RecyclerView list = loaded(main, types[i]);
            assertTrue(paths[i], server.getRequests().contains("GET " + paths[i]));
            // The first row's title must equal the first article the server returns for the same
            // path with limit=1 and page=1.
            assertEquals(paths[i], firstTitle(paths[i]), title(row(list, 0)));
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        RecyclerView list = loaded(start(), ContentListType.Pickup);
        assertEquals(33, list.getAdapter().getItemCount());     // 30 articles and 3 ad rows

        // Scrolling to the last position, 32, makes the list fetch the next page.
        list.scrollToPosition(32);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() > 33);

        // The next page adds six rows, giving 39, and the last one, at position 38, is checked by
        // its title.
        assertEquals(39, list.getAdapter().getItemCount());
        assertEquals("Ash beige hair color ideas", title(row(list, 38)));
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        RecyclerView list = loaded(start(), ContentListType.Pickup);
        server.publishArticle("Fresh bob ideas for today", "hair");

        // The list's parent must be the SwipeRefreshLayout, or this cast throws.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        TestServer.pull(refresh);

        // The article published just before the pull must come first after the reload, and the
        // refresh indicator must have stopped.
        TestServer.waitUntil(() -> "Fresh bob ideas for today".equals(title(row(list, 0))));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void withTheServerDownTheErrorViewShowsAndItsRetryLoads() throws Exception {
        // The server is offline from the activity's first load, so the Pickup list's initial
        // request fails.
        server.setOffline(true);
        MainActivity main;
        View error;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            error = fragment(main, ContentListType.Pickup).getView().findViewById(R.id.included_error_view_layout);
            TestServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            // The server is back online before the retry is pressed, even if the wait above
            // failed.
            server.setOffline(false);
        }

        // The retry must hide the error view and load the first page, whose first title is
        // checked.
        error.findViewById(R.id.btn_error_reload).performClick();

        RecyclerView list = loaded(main, ContentListType.Pickup);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("12 bob cut ideas for a fresh spring look", title(row(list, 0)));
    }

    @Test
    public void tappingARowOpensItsArticle() {
        MainActivity main = start();
        RecyclerView list = loaded(main, ContentListType.Pickup);

        row(list, 1).performClick();

        // The article screen is started for a result, and its Intent carries the row's
        // ArticleContent under "extra_navigation".
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 1's item and the Intent's extra must name the same article id.
        assertEquals(article(list, 1).getArticle().getId(),
                ((ArticleContent) next.getSerializableExtra("extra_navigation")).getArticle().getId());
    }

    @Test
    public void aReadArticlesTitleShowsInTheReadColour() {
        MainActivity main = start();
        // Tapping row 2 marks its article as read, and the mark must be kept after this activity
        // for a later start to show it.
        row(loaded(main, ContentListType.Pickup), 2).performClick();

        // A later start shows the mark that was stored.
        RecyclerView again = loaded(start(), ContentListType.Pickup);
        // Row 2 must use the read colour, and its unread neighbour, row 3, the default dark gray.
        assertEquals(ContextCompat.getColor(main, R.color.already_read_article_title), titleColour(row(again, 2)));
        assertEquals(ContextCompat.getColor(main, R.color.colorDarkGray), titleColour(row(again, 3)));
    }

    @Test
    public void aLoggedInUsersLikeChangesTheServerAndTheRow() {
        TestServer.logIn("mei@example.com", "mei-pass1");
        RecyclerView list = loaded(start(), ContentListType.Pickup);
        // The like count is kept as text for the checks below: one more after liking, unchanged
        // after unliking.
        String likes = text(row(list, 1), R.id.txt_like);

        row(list, 1).findViewById(R.id.image_like_area).performClick();

        int id = article(list, 1).getArticle().getId();
        // The server's liked list must equal exactly this one id, not merely contain it.
        TestServer.waitUntil(() -> likedArticleIds().equals(Arrays.asList(id)));
        TestServer.waitUntil(() -> row(list, 1).findViewById(R.id.image_like_area).isSelected());
        // A count of 5 before the tap must show as "6" after it.
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), text(row(list, 1), R.id.txt_like));

        row(list, 1).findViewById(R.id.image_like_area).performClick();
        // Unliking must empty the server's list and clear the like area's selected state.
        TestServer.waitUntil(() -> likedArticleIds().isEmpty() && !row(list, 1).findViewById(R.id.image_like_area).isSelected());
        assertEquals(likes, text(row(list, 1), R.id.txt_like));
    }

    @Test
    public void adRowsShowAtTheirPositions() {
        RecyclerView list = loaded(start(), ContentListType.Pickup);
        List<Integer> ads = new ArrayList<>();
        // Positions holding an AdItem are collected across every adapter item, including those off
        // screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((ContentRecyclerAdapter) list.getAdapter()).getItem(i) instanceof AdItem) ads.add(i);
        }
        // Ads must sit at positions 4, 9 and 19 of the first page: these are the three extra rows
        // in the count of 33.
        assertEquals(Arrays.asList(4, 9, 19), ads);
        View ad = row(list, 4);
        // The test waits for the ad container to show before it reads the ad's title.
        TestServer.waitUntil(() -> ad.findViewById(R.id.ad_container).getVisibility() == View.VISIBLE);
        assertEquals("Placeholder ad", text(ad, R.id.ad_title));
    }

    @Test
    public void theNewArticlesBannerShowsWhenTheServerHasANewerFirstArticleAndItsTapRefreshes() {
        MainActivity main = start();
        RecyclerView list = loaded(main, ContentListType.Pickup);
        View banner = fragment(main, ContentListType.Pickup).getView().findViewById(R.id.included_newly_arrived_article_layout);
        assertEquals(View.GONE, banner.getVisibility());
        server.publishArticle("Fresh bob ideas for today", "hair");

        // The list checks the server's first article every 30 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestServer.waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        banner.findViewById(R.id.article_list_update_button).performClick();

        // The banner must hide as soon as its button is tapped, before the refreshed list arrives.
        assertEquals(View.GONE, banner.getVisibility());
        TestServer.waitUntil(() -> "Fresh bob ideas for today".equals(title(row(list, 0))));
    }

    @Test
    public void aRequiredVersionAboveTheAppsShowsTheForceUpdateDialog() {
        // A required version of 99.0.0 must trigger the force-update dialog.
        server.setRequiredVersion("99.0.0");
        try {
            UserPreferences prefs = UserPreferences.getInstance(App.getContext());
            // Initialization must store the required version in UserPreferences; the wait confirms
            // it is stored before MainActivity is built.
            AppInitializer.initialize(App.getContext());
            TestServer.waitUntil(() -> prefs.getRequiredVersionInfo() != null
                    && "99.0.0".equals(prefs.getRequiredVersionInfo().getRequiredAppVersion()));

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

            // The dialog is looked up by its tag in the platform fragment manager, not the support
            // one.
            assertNotNull(main.getFragmentManager().findFragmentByTag("force_update_dialog"));
        } finally {
            // Restoring 1.0.0 and clearing the stored info keeps the dialog from showing in later
            // tests.
            server.setRequiredVersion("1.0.0");
            UserPreferences.getInstance(App.getContext()).setRequiredVersionInfo(null);
        }
    }

    @Test
    public void theDrawerAndToolbarOpenTheirScreens() {
        MainActivity main = start();
        NavigationView drawer = main.findViewById(R.id.left_menu_navigationview);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // As a guest the drawer header offers sign-up, and each action is followed by a check on
        // the screen it started.
        drawer.getHeaderView(0).findViewById(R.id.menu_sign_up).performClick();
        assertNext(main, RegisterActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.menu_left_news, 0);
        assertNext(main, WebViewActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.menu_left_setting, 0);
        assertNext(main, SettingsActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.menu_left_etc, 0);
        assertNext(main, EtcActivity.class);
        toolbar.getMenu().performIdentifierAction(R.id.menu_top_toolbar_default_like, 0);
        assertNext(main, LikeListActivity.class);
        toolbar.getMenu().performIdentifierAction(R.id.menu_top_toolbar_default_search, 0);
        assertNext(main, SearchActivity.class);

        // A writer sees My Page in the drawer and the notifications in the toolbar.
        TestServer.logIn("emma@example.com", "emma-pass1");
        // A new MainActivity is built after logging in, so its drawer and toolbar reflect the
        // writer's session.
        main = start();
        drawer = main.findViewById(R.id.left_menu_navigationview);
        toolbar = main.findViewById(R.id.toolbar);
        drawer.getHeaderView(0).findViewById(R.id.menu_my_page).performClick();
        assertNext(main, MyPageActivity.class);
        // The notification item is clicked through its action view rather than run by id.
        toolbar.getMenu().findItem(R.id.menu_top_toolbar_default_notification).getActionView().performClick();
        assertNext(main, NotificationListActivity.class);
    }

    // --- helpers

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the Pickup list, which start treats as loaded before returning.
        loaded(main, ContentListType.Pickup);
        return main;
    }

    private static ContentListFragment fragment(MainActivity main, ContentListType type) {
        // Searches every attached fragment for the list of the given type and fails the test if
        // none matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentListFragment && ((ContentListFragment) f).getContentListType() == type) {
                return (ContentListFragment) f;
            }
        }
        throw new AssertionError("no list for " + type);
    }

    /** The tab's list once its first page is shown. */
    private static RecyclerView loaded(MainActivity main, ContentListType type) {
        // The fragment and list are looked up again on each poll; the list counts as loaded once
        // it has an adapter with at least one item.
        TestServer.waitUntil(() -> {
            RecyclerView list = fragment(main, type).getView().findViewById(R.id.recycler_view);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return fragment(main, type).getView().findViewById(R.id.recycler_view);
    }

    private static ArticleItem article(RecyclerView list, int position) {
        // Casts the adapter item to ArticleItem, so an ad position throws ClassCastException.
        return (ArticleItem) ((ContentRecyclerAdapter) list.getAdapter()).getItem(position);
    }

    /** Scrolls the row to the top and returns it. */
    private static View row(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // After the scroll, idling the looper and then measuring and laying out the list at its
        // current size binds the row, so that findViewHolderForAdapterPosition can return it.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position that still has no holder fails with its number, for example "row 38".
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String title(View row) {
        return text(row, R.id.txt_title);
    }

    private static int titleColour(View row) {
        // Returns the colour the title is drawn with now, for comparison with colour resources.
        return ((TextView) row.findViewById(R.id.txt_title)).getCurrentTextColor();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertNext(MainActivity main, Class<?> screen) {
        // Takes the next recorded start, so the checks must follow the order in which the screens
        // were opened.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** The title of the first article the server answers on this path. */
    private static String firstTitle(String path) {
        // Takes the first "title" value from the raw body with a regular expression rather than
        // parsing the JSON; the value ends at the next double quote.
        Matcher m = Pattern.compile("\"title\":\"([^\"]*)\"").matcher(TestServer.serverGet(path + "?limit=1&page=1"));
        assertTrue(path, m.find());
        return m.group(1);
    }

    /** The ids of the logged-in user's liked articles on the server. */
    private static List<Integer> likedArticleIds() {
        List<Integer> ids = new ArrayList<>();
        String body = TestServer.serverGet("/users/self/articles/likes");
        // An empty body yields an empty list; otherwise the body is read as a JSON array of
        // articles, and each id is collected in order.
        if (!body.isEmpty()) {
            for (JsonElement a : JsonParser.parseString(body).getAsJsonArray()) ids.add(a.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }
}
