/*
 * Tests the user profile screen under Robolectric against a local API server that is started once
 * for the class. Each test reaches the screen the way the app does, either from the navigation
 * drawer or by tapping a writer's name on an article. It then polls with TestServer.waitUntil
 * until the asynchronous loads are applied, and only then asserts. The helpers find fragments
 * inside the screen's fragment managers, read TextView text, and drain recorded Intents to see
 * which web page or screen a tap asked for. The session is shared across tests, so every test logs
 * in or clears AuthSession first. The one test that publishes articles resets the server in a
 * finally block.
 */
package calnofen.jp.calnofen.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.model.enumtype.CalnofenRoleType;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.fragment.MyPageArticleListFragment;
import calnofen.jp.calnofen.presentation.fragment.MyPageContainerFragment;
import calnofen.jp.calnofen.presentation.fragment.PhotoFragment;
import calnofen.jp.calnofen.testsupport.TestServer;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths: the header's introduction runs past two lines
public class MyPageTest {
    private static StubApiServer server;

    @BeforeClass
    public static void startServer() {
        // Started once for the class, so data a test changes stays for later tests unless that
        // test calls reset.
        server = TestServer.start();
    }

    @Test
    public void drawerMyPageOpensOwnPageFromStoredProfile() {
        // A logged-in session is needed so the drawer's entry opens the stored profile of the
        // logged-in user.
        TestServer.logIn("emma@example.com", "emma-pass1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.left_menu_navigationview);
        // The my-page entry sits in the drawer's header view at index 0, not in its menu items, so
        // it is clicked as a plain view.
        drawer.getHeaderView(0).findViewById(R.id.menu_my_page).performClick();
        // nextActivity turns the Intent the click recorded into a running MyPageActivity.
        MyPageActivity page = TestServer.nextActivity(main, MyPageActivity.class);
        assertEquals("Emma Writes", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        // Only the start of the introduction is compared; getText returns the full text even while
        // the header limits it to two lines.
        assertTrue(text(page, R.id.user_introduction_message).startsWith("I write about easy hair"));
        // The adapter is captured once and its count is polled, because the article list fills in
        // after the screen is built; the first load is expected to hold 10 rows.
        RecyclerView.Adapter articles = list(page(page, MyPageArticleListFragment.class)).getAdapter();
        TestServer.waitUntil(() -> articles.getItemCount() == 10);
    }

    @Test
    public void writerNameOpensUserPage() {
        // A guest session is enough to view another user's page.
        AuthSession.clearSession();
        MyPageActivity page = userPageFromArticle("11");
        assertEquals("Sora", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        // The toolbar title is asserted at once, while the introduction needs a wait, since it
        // only appears after the profile request returns.
        TestServer.waitUntil(() -> text(page, R.id.user_introduction_message).equals("Cosmetics and fashion on a small budget."));
    }

    @Test
    public void headerShowsProfileSalonSnsAndReserve() {
        AuthSession.clearSession();
        MyPageActivity yui = userPageFromArticle("1");
        View reserve = yui.findViewById(R.id.reserve_button);
        // The reserve button becomes visible only after the profile response is applied, so the
        // header checks that follow wait on it first.
        TestServer.waitUntil(() -> reserve.getVisibility() == View.VISIBLE);
        assertEquals("Hair stylist", text(yui, R.id.user_kind));
        RoundedImageView icon = yui.findViewById(R.id.user_icon);
        TestServer.waitUntil(() -> { // Picasso delivers its results after a delay: let the clock run
            // The main looper's clock is paused, so each poll advances it by 250 ms to release
            // Picasso's delayed delivery.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return icon.getDrawable() instanceof RoundedDrawable;
        });
        // The expected colour is read from the same image fetched straight from the server, so the
        // check compares pixel (0, 0) of both rather than a fixed value.
        assertEquals(servedColour("/images/user-specialist-yui.png"), ((RoundedDrawable) icon.getDrawable()).getSourceBitmap().getPixel(0, 0));
        TextView intro = yui.findViewById(R.id.user_introduction_message);
        View readMore = yui.findViewById(R.id.user_profile_read_more_area);
        // Collapsed state before the tap: at most two lines, with the read-more area shown because
        // the text needs more than two.
        assertEquals(2, intro.getMaxLines());
        assertEquals(View.VISIBLE, readMore.getVisibility());
        // Tapping read more lifts the limit to Integer.MAX_VALUE and hides the read-more area, as
        // the next two asserts show.
        yui.findViewById(R.id.introduction_read_more).performClick();
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        assertEquals(View.GONE, readMore.getVisibility());
        assertEquals("Salon Lumiere", text(yui, R.id.salon_name));
        yui.findViewById(R.id.salon_name).performClick();
        // webPage consumes the next WebViewActivity Intent, so each tap below is checked against
        // the Intent it started itself.
        assertEquals("https://app.example/salons/salon-lumiere", webPage(yui));
        reserve.performClick();
        assertEquals("https://salon.example/lumiere/reserve", webPage(yui));

        // A second profile in the same test covers the SNS icons and a role label; the expected
        // label comes from CalnofenRoleType rather than a literal.
        MyPageActivity emma = userPageFromArticle("2");
        View instagram = emma.findViewById(R.id.img_instagram);
        TestServer.waitUntil(() -> instagram.getVisibility() == View.VISIBLE);
        assertEquals(CalnofenRoleType.getStatusString(7), text(emma, R.id.user_kind));
        instagram.performClick();
        assertEquals("https://sns.example/instagram/emma", webPage(emma));
        emma.findViewById(R.id.img_twitter).performClick();
        assertEquals("https://sns.example/twitter/emma", webPage(emma));
    }

    @Test
    public void articlesTabPagesOpensRowAndLikes() throws Exception {
        TestServer.logIn("mei@example.com", "mei-pass1");
        // Publishing 25 articles brings the writer's total to 35, per the inline note, so the list
        // needs two loads: 30, then 5.
        for (int i = 0; i < 25; i++) server.publishArticle("Love note " + i, "love"); // emma's: 35
        // The finally block resets the server, so later tests see the seeded articles and like
        // counts again.
        try {
            MyPageActivity emma = userPageFromArticle("2");
            RecyclerView list = list(page(emma, MyPageArticleListFragment.class));
            // The first page holds 30 rows.
            TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 30);
            // Scrolling to the last loaded row makes the list request the next page, which adds
            // the remaining 5.
            list.scrollToPosition(29);
            TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 35);

            list.scrollToPosition(0);
            // After jumping back to the top, row 1's view holder may not be bound yet, so the test
            // waits for it.
            TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
            View row = list.findViewHolderForAdapterPosition(1).itemView;
            row.findViewById(R.id.image_like_area).performClick();
            // The holder is looked up again on each poll, because the like can rebind the row; the
            // count goes from none to 1.
            TestServer.waitUntil(() -> text(list.findViewHolderForAdapterPosition(1).itemView, R.id.txt_like).equals("1"));
            // The title is read before the tap so the detail screen can be matched against it.
            String title = text(row, R.id.txt_title);
            row.performClick();
            // nextStarted skips any other starts queued by the tap and returns the
            // ArticleDetailActivity Intent.
            Intent open = nextStarted(emma, ArticleDetailActivity.class);
            int id = ((ArticleContent) open.getSerializableExtra("extra_navigation")).getArticle().getId();
            // Checks that the like reached the server, not only the row's counter.
            assertTrue(TestServer.serverGet("/articles/" + id).contains("\"is_liked\":true"));
            // The detail screen is built from the recorded Intent, and the test waits until its
            // title row shows the same title.
            RecyclerView detail = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get().findViewById(R.id.recycler_view);
            TestServer.waitUntil(() -> detail.findViewById(R.id.txt_title) != null && text(detail, R.id.txt_title).equals(title));
        } finally {
            server.reset();
        }
    }

    @Test
    public void photosTabShowsUsersPhotos() {
        AuthSession.clearSession();
        MyPageActivity emma = userPageFromArticle("2");
        ((TabLayout) emma.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the second tab must also move the ViewPager to page 1, the photos page.
        assertEquals(1, ((ViewPager) emma.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView.Adapter photos = list(page(emma, PhotoFragment.class)).getAdapter();
        // The first load of the writer's photos is expected to fill 20 cells.
        TestServer.waitUntil(() -> photos.getItemCount() == 20);
    }

    @Test
    public void withdrawnUserShowsWithdrawnMessage() {
        AuthSession.clearSession();
        // Article 9's writer is expected to be a withdrawn user.
        MyPageActivity gone = userPageFromArticle("9");
        // the page's own error view, over the header and both tabs (which show their own errors)
        View error = ((ViewGroup) page(gone, MyPageContainerFragment.class).getView()).getChildAt(1);
        TestServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("This user has left.", text(error, R.id.txt_error_message));
        // The withdrawn case shows no reload button.
        assertEquals(View.GONE, error.findViewById(R.id.btn_error_reload).getVisibility());
    }

    /** Opens article {id}, taps its writer's name and starts the user page that tap asks for. */
    private static MyPageActivity userPageFromArticle(String articleId) {
        // Builds the article Intent through ArticleDetailActivity's own factory, so the screen
        // starts as it would from inside the app.
        Intent intent = ArticleDetailActivity.createIntent(RuntimeEnvironment.getApplication(), articleId, false, ArticleDetailActivity.ParentScreen.NOTIFICATION);
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        RecyclerView list = article.findViewById(R.id.recycler_view);
        // The writer row is bound only after the article loads, so the nickname view is null until
        // then.
        TestServer.waitUntil(() -> list.findViewById(R.id.txt_nickname) != null);
        list.findViewById(R.id.txt_nickname).performClick();
        // Returns the profile screen built from the Intent the nickname tap recorded.
        return TestServer.nextActivity(article, MyPageActivity.class);
    }

    /** The next started Intent for the given screen (other starts are skipped). */
    private static Intent nextStarted(Activity from, Class<?> screen) {
        Intent i;
        // Each getNextStartedActivity call removes one Intent, so any skipped starts are gone for
        // later calls; a null ends the loop with a failure.
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError("no " + screen.getSimpleName() + " started");
    }

    /** The page the next WebViewActivity Intent opens. */
    private static String webPage(Activity from) {
        // The page address travels in the extra_web_server_path extra.
        return nextStarted(from, WebViewActivity.class).getStringExtra("extra_web_server_path");
    }

    private static <T extends Fragment> T page(MyPageActivity activity, Class<T> type) {
        // Searches the top-level fragments and one level of their children; a fragment nested
        // deeper is not found.
        for (Fragment container : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(container)) return type.cast(container);
            for (Fragment f : container.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment f) {
        // Each page fragment searched here is expected to hold its list under the id
        // recycler_view.
        return f.getView().findViewById(R.id.recycler_view);
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view covers the whole window, including the toolbar and header.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The colour of the server's placeholder image at path. */
    private static int servedColour(String path) {
        // The API base URL has /api/v1 removed to get the server root, and the image path is
        // appended to that; a base ending in /api/v1 plus /images/x.png becomes root/images/x.png.
        try (InputStream in = new URL(server.getBaseUrl().replace("/api/v1", "") + path).openStream()) {
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        } catch (Exception e) {
            // Network and decode failures are wrapped so they fail the test without a throws
            // clause.
            throw new AssertionError(e);
        }
    }
}
