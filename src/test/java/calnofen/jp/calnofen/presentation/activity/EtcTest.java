/*
 * Robolectric tests of the Etc menu screen, its licence list, logging out from it, and the in-app
 * WebView screen, run against a local API server. The server starts once for the class. Before
 * each test its data is reset and the auth session is cleared, so every test begins as a guest on
 * seed data and logs in itself if it needs a user. Screens are started through
 * TestServer.startActivity, and each screen they launch is followed with nextActivity. The tests
 * then check loaded URLs, list contents, the dialog outcome, stored credentials, cookies and
 * visible views.
 */
package calnofen.jp.calnofen.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static calnofen.jp.calnofen.testsupport.TestServer.nextActivity;
import static calnofen.jp.calnofen.testsupport.TestServer.startActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.component.LoadingDialog;
import calnofen.jp.calnofen.testsupport.TestServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubApiServer;

/** The Etc menu, the licences, and the in-app web page with its app links. */
@RunWith(RobolectricTestRunner.class)
public class EtcTest {
    /**
     * Shared by every test in the class: created once in startServer and reset before each test.
     */
    private static StubApiServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Before
    public void guestOnSeedData() throws Exception {
        server.reset();
        // Drops any login left by an earlier test, so the drawer and the Etc menu start in their
        // guest state.
        AuthSession.clearSession();
    }

    @Test
    public void etcMenuOpensEachWebPageInTheWebView() {
        EtcActivity etc = startActivity(EtcActivity.createIntent(app()));
        ListView menu = etc.findViewById(R.id.list_view);
        // Indexed by menu row position: a non-null entry is the URL that row must load, and null
        // skips the row. Row 6, for example, is skipped because it opens the licence list, not a
        // web page.
        List<String> pages = Arrays.asList(null, null, "https://app.example/faq/", "https://app.example/inquiry/new/",
                "https://app.example/tos/", "https://app.example/privacy/", null,
                "http://company.example/jp/ja/corporate/summary/");
        for (int row = 0; row < pages.size(); row++) {
            if (pages.get(row) == null) continue;
            // Each click starts one WebViewActivity, which nextActivity takes from the Etc screen
            // before the next row is clicked.
            shadowOf(menu).performItemClick(row);
            WebViewActivity page = nextActivity(etc, WebViewActivity.class);
            WebView web = page.findViewById(R.id.webview_main);
            // The shadow records what the WebView was told to load, so this checks the exact URL
            // passed in, with no real network fetch.
            assertEquals(pages.get(row), shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void licenceListComesFromTheRawLicenceFile() {
        EtcActivity etc = startActivity(EtcActivity.createIntent(app()));
        // Row 6 is the licence entry, the row the web-page test above skips.
        shadowOf((ListView) etc.findViewById(R.id.list_view)).performItemClick(6);
        LicenseActivity licences = nextActivity(etc, LicenseActivity.class);
        ListView list = licences.findViewById(R.id.list_view);
        // Robolectric creates the list's row views only when populated, and without this
        // getChildAt(0) below would be null.
        shadowOf(list).populateItems();
        // The licence file yields ten entries, with the support library first.
        assertEquals(10, list.getAdapter().getCount());
        TextView title = list.getChildAt(0).findViewById(R.id.title);
        assertEquals("Android Support Library", title.getText().toString());
    }

    @Test
    public void etcMenuShowsTheVersion() {
        EtcActivity etc = startActivity(EtcActivity.createIntent(app()));
        ListView menu = etc.findViewById(R.id.list_view);
        // Populates the list before the version text is read through the activity.
        shadowOf(menu).populateItems();
        TextView footer = etc.findViewById(R.id.footer_text);
        assertEquals("Version 1.0.0", footer.getText().toString());
    }

    @Test
    public void logOutClearsTheSessionAndTheDrawerShowsTheGuestHeader() {
        // Logging in before MainActivity starts makes the drawer build its logged-in header, the
        // one holding menu_my_page.
        TestServer.logIn("mei@example.com", "mei-pass1");
        MainActivity main = startActivity(new Intent(app(), MainActivity.class));
        NavigationView drawer = main.findViewById(R.id.left_menu_navigationview);
        assertNotNull(drawer.getHeaderView(0).findViewById(R.id.menu_my_page));
        drawer.getMenu().performIdentifierAction(R.id.menu_left_etc, 0);
        EtcActivity etc = nextActivity(main, EtcActivity.class);

        ListView menu = etc.findViewById(R.id.list_view);
        // A logged-in user sees nine item rows once footers are excluded, and the last of them,
        // row 8, opens the logout confirmation.
        assertEquals(9, menu.getAdapter().getCount() - menu.getFooterViewsCount());
        shadowOf(menu).performItemClick(8);
        // Runs the main looper's pending work so the confirmation dialog is shown before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Confirming the logout sends the user back to MainActivity.
        MainActivity top = nextActivity(etc, MainActivity.class);
        assertFalse(AuthSession.isLoggedIn());
        // After logout the stored access token is the empty string, not a leftover value.
        assertEquals("", UserPreferences.getInstance(app()).getAccessToken());
        drawer = top.findViewById(R.id.left_menu_navigationview);
        // The new MainActivity's drawer now has the guest header, found by menu_sign_up, in place
        // of menu_my_page.
        assertNotNull(drawer.getHeaderView(0).findViewById(R.id.menu_sign_up));
    }

    @Test
    public void appLinksInAWebPageOpenTheirScreens() {
        WebViewActivity page = startActivity(WebViewActivity.newIntent(app(), NavigationIcon.BACK, ToolbarAction.NONE, false,
                "https://app.example/news/"));
        WebView web = page.findViewById(R.id.webview_main);

        // Calls the WebViewClient as the WebView would on a link tap, and true means the app
        // handled the link itself by starting a screen instead of loading the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/articles/12"));
        // The number at the end of the article path reaches ArticleDetailActivity as the string
        // extra extra_idea_id.
        assertEquals("12", nextActivity(page, ArticleDetailActivity.class).getIntent().getStringExtra("extra_idea_id"));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://app.example/photos?view=photo_detail&photo_id=7&from=photo"));
        // For a photo link the screen gets a serializable PhotoContent under extra_navigation, and
        // the test expects the photo_id value, 7, in its caption.
        PhotoContent photo = (PhotoContent) nextActivity(page, PhotoDetailActivity.class).getIntent().getSerializableExtra("extra_navigation");
        assertEquals("7", photo.getCaption());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/users/sign_in"));
        nextActivity(page, LoginActivity.class);

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/users/sign_up"));
        nextActivity(page, RegisterActivity.class);
    }

    @Test
    public void webSessionIsCreatedForTheLoggedInUser() {
        TestServer.logIn("hana@example.com", "hana-pass1");
        // Clears cookies first so the cookie check below can only pass on a cookie set during this
        // test.
        CookieManager.getInstance().removeAllCookies(null);
        WebViewActivity page = startActivity(WebViewActivity.newIntent(app(), NavigationIcon.BACK, ToolbarAction.NONE, false,
                "https://app.example/news/"));
        WebView web = page.findViewById(R.id.webview_main);

        // Intercepting this path makes the app create a web session for the logged-in user. The
        // request runs asynchronously, hence the polling that follows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/auth/session"));
        // Waits for both the POST reaching the server and a cookie being stored for the host,
        // since either may finish first.
        TestServer.waitUntil(() -> server.getRequests().contains("POST /auth/session")
                && CookieManager.getInstance().getCookie("app.example") != null);
        assertTrue(CookieManager.getInstance().getCookie("app.example").startsWith("fuelmid="));
        // The loading dialog is found by its class's simple name as fragment tag, and once it is
        // gone the error view must be hidden, showing the session call succeeded.
        TestServer.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getSimpleName()) == null);
        assertEquals(View.GONE, page.findViewById(R.id.included_error_view_layout).getVisibility());
    }

    // Helpers

    private static Context app() {
        // The Robolectric application, used as the context for intents and preferences.
        return RuntimeEnvironment.getApplication();
    }
}
