/*
 * Runs presenters against a StubApiServer that is started once for the class and reset to its seed
 * data before each test. Each view is a dynamic proxy that records every callback into the shared
 * calls list as the method name followed by its arguments. A test calls a presenter and then
 * blocks in await until the n-th call of a named callback arrives. Tests that need a user call
 * TestServer.logIn before creating the presenter. Server state is read back through
 * LikedArticleListPresenter.
 */
package calnofen.jp.calnofen.presentation.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import calnofen.jp.calnofen.domain.model.api.LikeApi;
import calnofen.jp.calnofen.domain.model.dto.SettingsNoticesDto;
import calnofen.jp.calnofen.domain.model.enumtype.ArticleCategoryType;
import calnofen.jp.calnofen.domain.model.enumtype.AudienceAdType;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.item.AdItem;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.view.FavoriteView;
import calnofen.jp.calnofen.presentation.view.FeedView;
import calnofen.jp.calnofen.presentation.view.ItemListView;
import calnofen.jp.calnofen.presentation.view.SettingsNoticesView;
import calnofen.jp.calnofen.testsupport.TestServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubApiServer;

/** Presenters, injected through AppComponent, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {
    private static StubApiServer server;

    /** Every view callback a presenter made: the method name, then its arguments. */
    private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    @BeforeClass
    public static void startServer() {
        // This has to run in @BeforeClass, before Robolectric creates App, so that each ApiClient
        // the app makes uses the server's base URL.
        server = TestServer.start();
    }

    @Before
    public void startLoggedOutOnSeedData() throws Exception {
        // Restoring the seed data and logging out keeps one test's likes and settings from
        // reaching the next test.
        server.reset();
        AuthSession.clearSession();
    }

    @Test
    public void categoryPresenterLoadsFirstAndNextPageWithAdRowsAtTheirPlaces() {
        // Together with the seeded hair articles this gives the 40 distinct ids counted at the
        // end.
        for (int i = 0; i < 30; i++) {
            server.publishArticle("Hair news " + i, "hair");
        }
        CategoryArticlePresenter presenter = new CategoryArticlePresenter(ArticleCategoryType.HAIR);
        presenter.attachView(view(ItemListView.class));

        presenter.loadFirstPage();
        // Counts start at 1 for each test, so the next page's result is the 2nd showItems call.
        Object[] first = await("showItems", 1);
        presenter.loadNextPage();
        Object[] second = await("showItems", 2);

        // 40 hair articles: page 1 shows 30 with ads at rows 4, 9 and 19; page 2 shows 10 with the
        // ad of row 39, that is its 7th row after the 33 rows of page 1.
        List<ContentItem> page1 = items(first);
        List<ContentItem> page2 = items(second);
        // The second argument of showItems is true after the first page and false after the last
        // page.
        assertEquals(true, first[2]);
        assertEquals(false, second[2]);
        // 33 = 30 articles + 3 ad rows; page 2 has 11 = 10 articles + 1 ad row.
        assertEquals(33, page1.size());
        assertEquals(11, page2.size());
        assertAd(page1, 4, AudienceAdType.Hair5);
        assertAd(page1, 9, AudienceAdType.Hair10);
        assertAd(page1, 19, AudienceAdType.Hair20);
        // Row 6 of page 2 is overall row 33 + 6 = 39.
        assertAd(page2, 6, AudienceAdType.Hair40);
        Set<Integer> ids = new HashSet<>();
        for (ContentItem item : concat(page1, page2)) {
            if (!(item instanceof AdItem)) {
                // Set.add returns false on a duplicate, so this fails if any article is on both
                // pages.
                assertTrue(ids.add(((ArticleItem) item).getArticle().getId()));
            }
        }
        assertEquals(40, ids.size());
    }

    @Test
    public void likePresenterLikesAndUnlikesAnArticle() {
        TestServer.logIn("leo@example.com", "leo-pass1");
        ToggleFavoritePresenter presenter = new ToggleFavoritePresenter();
        presenter.attachView(view(FavoriteView.class));

        // The first two callback arguments must be the 3 that was passed in and true, the opposite
        // of the last argument.
        presenter.toggleFavorite(3, 5, LikeApi.LikeTargetType.ARTICLE, false);
        assertEquals(Arrays.asList(3, true), Arrays.asList(await("onFavoriteChanged", 1)).subList(1, 3));
        // The newly liked article 5 comes before the user's seeded likes 12 and 1.
        assertEquals(Arrays.asList(5, 12, 1), likedArticleIds());

        presenter.toggleFavorite(3, 5, LikeApi.LikeTargetType.ARTICLE, true);
        assertEquals(Arrays.asList(3, false), Arrays.asList(await("onFavoriteChanged", 2)).subList(1, 3));
        assertEquals(Arrays.asList(12, 1), likedArticleIds());
    }

    @Test
    public void likedArticlesPresenterLoadsTheUsersLikedArticles() {
        TestServer.logIn("hana@example.com", "hana-pass1");
        assertEquals(Arrays.asList(3, 2, 35, 28, 20, 11, 1), likedArticleIds());
    }

    @Test
    public void settingsPresenterLoadsAndSavesPushSettings() {
        TestServer.logIn("hana@example.com", "hana-pass1");
        SettingsNoticesPresenter presenter = new SettingsNoticesPresenter();
        presenter.attachView(view(SettingsNoticesView.class));

        presenter.loadNotices();
        SettingsNoticesDto loaded = (SettingsNoticesDto) await("showNotices", 1)[1];
        assertFalse(loaded.isReceiveRecommendation());

        loaded.setReceiveRecommendation(true);
        presenter.saveNotices(loaded);
        assertTrue(((SettingsNoticesDto) await("showNotices", 2)[1]).isReceiveRecommendation());

        // Reloading shows the change was stored on the server, not only passed back by the save
        // call.
        presenter.loadNotices();
        assertTrue(((SettingsNoticesDto) await("showNotices", 3)[1]).isReceiveRecommendation());
    }

    @Test
    public void serverErrorReachesTheViewsErrorCallback() {
        TestServer.logIn("leo@example.com", "leo-pass1");
        ToggleFavoritePresenter presenter = new ToggleFavoritePresenter();
        presenter.attachView(view(FavoriteView.class));

        // Article 999999 is not in the seed data, so the server error must reach showFavoriteError
        // and onFavoriteChanged must never be called.
        presenter.toggleFavorite(0, 999999, LikeApi.LikeTargetType.ARTICLE, false);
        await("showFavoriteError", 1);
        assertEquals(0, count("onFavoriteChanged"));
    }

    /** The ids of the signed-in user's liked articles, through LikedArticleListPresenter. */
    private List<Integer> likedArticleIds() {
        LikedArticleListPresenter presenter = new LikedArticleListPresenter();
        presenter.attachView(view(FeedView.class));
        // calls is shared by every presenter in the test, so this waits for the next showItems
        // call rather than returning an earlier one.
        int before = count("showItems");
        presenter.loadFirstPage();
        List<Integer> ids = new ArrayList<>();
        for (ContentItem item : items(await("showItems", before + 1))) {
            ids.add(((ArticleItem) item).getArticle().getId());
        }
        return ids;
    }

    /** A view of the given type that records every callback into calls. */
    private <T> T view(Class<T> type) {
        // The handler returns null, which is only valid for callbacks that return void or an
        // object.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            if (args != null) {
                call.addAll(Arrays.asList(args));
            }
            // Stored as an array: index 0 is the name and the arguments follow from index 1.
            calls.add(call.toArray());
            return null;
        }));
    }

    /** Waits for the n-th call of the named callback (1 = the first) and returns it. */
    private Object[] await(String name, int n) {
        TestServer.waitUntil(() -> count(name) >= n);
        // n is counted from 1, so the call is at index n - 1.
        return calls(name).get(n - 1);
    }

    private int count(String name) {
        return calls(name).size();
    }

    private List<Object[]> calls(String name) {
        List<Object[]> named = new ArrayList<>();
        // A synchronizedList must be locked by hand while it is iterated.
        synchronized (calls) {
            for (Object[] call : calls) {
                if (call[0].equals(name)) {
                    named.add(call);
                }
            }
        }
        return named;
    }

    @SuppressWarnings("unchecked")
    private static List<ContentItem> items(Object[] showItemsCall) {
        // Index 1 holds showItems' first argument, the list of rows.
        return (List<ContentItem>) showItemsCall[1];
    }

    private static List<ContentItem> concat(List<ContentItem> a, List<ContentItem> b) {
        List<ContentItem> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    private static void assertAd(List<ContentItem> items, int row, AudienceAdType placement) {
        assertTrue("row " + row + " is an ad", items.get(row) instanceof AdItem);
        // An ad row's id is its placement's value as a string, for example the value of Hair40 at
        // row 39.
        assertEquals(String.valueOf(placement.getValue()), items.get(row).getId());
    }
}
