/*
 * Drives the search screens end to end under Robolectric, against a server that is started once
 * for the class. Each test opens SearchActivity from MainActivity's toolbar and then works one of
 * three controls: the search field, the keyword rows or the suggestion popup. It then builds the
 * SearchResultActivity that the screen started and checks its list and the requests the server
 * logged. openSearch and results chain the screens: each builds the activity from the Intent the
 * previous screen recorded, and results also blocks until the loading indicator hides. The session
 * is cleared before each test, and only the test that needs a user logs in.
 */
package calnofen.jp.calnofen.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.testsupport.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Started once in startServer and shared by every test here; its request log holds entries
     * such as "GET /keywords/completion", matched with contains.
     */
    private static StubApiServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    /** Each test starts as a guest, whatever session an earlier test class left. */
    @Before
    public void asGuest() {
        AuthSession.clearSession();
    }

    /** The next started Intent for the given screen (other starts are skipped). */
    private static Intent nextStarted(Activity from, Class<?> screen) {
        Intent i;
        // Drains the shadow's queue of started intents in order, discarding those for other
        // screens or with no component, so earlier unrelated starts do not break the lookup; the
        // match and everything before it are consumed.
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        // Reached when the queue empties without a match, failing the test with a message such as
        // "no SearchActivity started".
        throw new AssertionError("no " + screen.getSimpleName() + " started");
    }

    /** MainActivity's toolbar search, as the user opens it. */
    private static SearchActivity openSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the menu item by id fires the same handler as a tap; Robolectric records the
        // resulting start instead of launching it, and nextStarted picks it up.
        main.getToolbar().getMenu().performIdentifierAction(R.id.menu_top_toolbar_default_search, 0);
        return Robolectric.buildActivity(SearchActivity.class, nextStarted(main, SearchActivity.class)).setup().get();
    }

    /** Builds the results screen the activity started, and waits for its first answer. */
    private static SearchResultActivity results(Activity from) {
        // Building from the recorded Intent gives the results screen the same extras the caller
        // put in, such as the query or keyword.
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, nextStarted(from, SearchResultActivity.class)).setup().get();
        View loading = activity.findViewById(R.id.loadingIndicatorView);
        // Waits for the loading indicator to reach GONE, taken as the sign that the first answer
        // has been applied; lists are read only after this.
        TestServer.waitUntil(() -> loading.getVisibility() == View.GONE);
        return activity;
    }

    /** The rows of the suggestion/history popup now showing. */
    private static ListView popupList() {
        // Robolectric tracks the most recently shown popup for the whole application, so this is
        // the suggestion or history list only if no other popup appeared since.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        View content = popup.getContentView();
        // The popup content may be the list itself or a container holding it as its first child;
        // both layouts are accepted.
        return content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
    }

    @Test
    public void searchScreenShowsPopularAndCategoryKeywordsAndAKeywordOpensItsResults() {
        SearchActivity search = openSearch();
        ViewGroup rows = search.findViewById(R.id.keyword_linear_layout);
        // Waiting for all six rows lets the keyword requests finish first; the popular row is at
        // index 0 and the love category row at index 5.
        TestServer.waitUntil(() -> rows.getChildCount() == 6);
        assertEquals(search.getString(R.string.search_popular), ((TextView) rows.getChildAt(0).findViewById(R.id.txt_category)).getText().toString());
        assertEquals(search.getString(R.string.top_love_tab_title), ((TextView) rows.getChildAt(5).findViewById(R.id.txt_category)).getText().toString());
        RecyclerView popular = rows.getChildAt(0).findViewById(R.id.recycler_view);
        // The popular keyword list must hold exactly ten entries from the server's data.
        assertEquals(10, popular.getAdapter().getItemCount());
        assertTrue(server.getRequests().contains("GET /categories/love/keywords/hot"));
        // The error view stays GONE when every keyword request succeeded.
        assertEquals(View.GONE, search.findViewById(R.id.included_error_view_layout).getVisibility());

        // The keyword text is read before the click so that the results screen's toolbar title can
        // be compared with it.
        TextView keyword = popular.getChildAt(0).findViewById(R.id.txt_keyword);
        popular.getChildAt(0).performClick();
        SearchResultActivity results = results(search);
        assertEquals(keyword.getText().toString(), results.getToolbar().getTitle().toString());
        RecyclerView list = results.findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void typingShowsSuggestionsAndPickingOneOpensItsResults() {
        SearchActivity search = openSearch();
        SearchView field = search.findViewById(R.id.menu_top_toolbar_search);
        field.setQuery("gi", false);
        // Setting "gi" without submitting should trigger a completion request; the test waits
        // first for it in the server log, then for a popup to appear.
        TestServer.waitUntil(() -> server.getRequests().contains("GET /keywords/completion"));
        TestServer.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView rows = popupList();
        assertEquals("gift ideas", rows.getAdapter().getItem(0));
        // performItemClick with a freshly bound row view fires the list's item click listener as a
        // tap on position 0 would.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        RecyclerView list = results(search).findViewById(R.id.recycler_view);
        // The "gift ideas" suggestion must bring exactly two articles.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void submittedSearchPagesItsResultsAndIsKeptInTheHistory() {
        SearchActivity search = openSearch();
        ((SearchView) search.findViewById(R.id.menu_top_toolbar_search)).setQuery("ideas", true);
        RecyclerView list = results(search).findViewById(R.id.recycler_view);
        // The first page holds 30 articles; scrolling to the last position, 29, makes the list
        // fetch the next page, which adds one to give 31.
        assertEquals(30, list.getAdapter().getItemCount());
        list.scrollToPosition(29);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 31);

        // A fresh search screen reads the stored history: tapping its text field opens the history
        // popup with the earlier query "ideas" as the first row.
        SearchActivity next = openSearch();
        next.findViewById(R.id.search_src_text).performClick();
        assertEquals("ideas", popupList().getAdapter().getItem(0));
    }

    @Test
    public void searchWithNoResultShowsTheEmptyMessage() {
        SearchActivity search = openSearch();
        ((SearchView) search.findViewById(R.id.menu_top_toolbar_search)).setQuery("zebra", true);
        SearchResultActivity results = results(search);
        // A query with no match shows the error view with the empty-result message in place of a
        // list.
        assertEquals(View.VISIBLE, results.findViewById(R.id.included_error_view_layout).getVisibility());
        assertEquals(results.getString(R.string.error_search_result_empty), ((TextView) results.findViewById(R.id.txt_error_message)).getText().toString());
    }

    @Test
    public void articleKeywordOpensTheKeywordsArticles() {
        // Opens article 1 directly, as from a notification, so no search screen is involved.
        Intent intent = ArticleDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "1", false, ArticleDetailActivity.ParentScreen.NOTIFICATION);
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        RecyclerView detail = article.findViewById(R.id.recycler_view);
        // Waits for more than 20 rows, so that the article's keyword rows are expected to be among
        // them before the scan.
        TestServer.waitUntil(() -> detail.getAdapter() != null && detail.getAdapter().getItemCount() > 20);
        // A one-element array holds the found view so the loop can set it and its condition can
        // stop as soon as it is set.
        View[] chip = new View[1];
        for (int i = 0; chip[0] == null && i < detail.getAdapter().getItemCount(); i++) {
            // Scrolling each position into view and idling the main looper binds its holder;
            // positions with no holder are skipped.
            detail.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = detail.findViewHolderForAdapterPosition(i);
            View v = h == null ? null : h.itemView.findViewById(1);
            if (v instanceof TextView && "bob cut".contentEquals(((TextView) v).getText())) chip[0] = v;
        }
        // If no row showed the text "bob cut", chip[0] is still null and this click throws,
        // failing the test.
        chip[0].performClick();
        RecyclerView list = results(article).findViewById(R.id.recycler_view);
        // The keyword chip loads its results by keyword id, through /keywords/1/articles, rather
        // than by a text query.
        assertTrue(server.getRequests().contains("GET /keywords/1/articles"));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void resultRowOpensTheArticleAndItsLikeReachesTheServer() {
        // Liking needs a logged-in user, so this test logs in before opening search.
        TestServer.logIn("mei@example.com", "mei-pass1");
        SearchActivity search = openSearch();
        ((SearchView) search.findViewById(R.id.menu_top_toolbar_search)).setQuery("yoga", true);
        SearchResultActivity results = results(search);
        RecyclerView list = results.findViewById(R.id.recycler_view);
        View row = list.getChildAt(0);
        row.performClick();
        // The article id comes from the ArticleContent that the tapped row put in the started
        // Intent under "extra_navigation".
        Intent open = nextStarted(results, ArticleDetailActivity.class);
        String id = String.valueOf(((ArticleContent) open.getSerializableExtra("extra_navigation")).getArticle().getId());
        assertTrue(((TextView) row.findViewById(R.id.txt_title)).getText().toString().contains("yoga"));
        // The first tap likes the article and the wait polls the server's copy until is_liked
        // reads true; the second tap, on the row read again from the list, must turn it back to
        // false.
        row.findViewById(R.id.image_like_area).performClick();
        TestServer.waitUntil(() -> TestServer.serverGet("/articles/" + id).contains("\"is_liked\":true"));
        list.getChildAt(0).findViewById(R.id.image_like_area).performClick();
        TestServer.waitUntil(() -> TestServer.serverGet("/articles/" + id).contains("\"is_liked\":false"));
    }
}
