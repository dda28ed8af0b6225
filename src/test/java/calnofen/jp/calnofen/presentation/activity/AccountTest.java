/*
 * Drives mail and social sign-up and login through real activities against the stub API server.
 * Each test checks the screen that follows, the snackbar text, the login state and the requests
 * the server recorded. Before each test the server returns to its seed data, the auth session is
 * cleared and any Facebook or Twitter session is dropped, so every test starts as a guest.
 * TestServer.startActivity and nextActivity follow each hand-off from one activity to the next,
 * and waitUntil polls for asynchronous results. The two token tests check the exact order of
 * requests after a rejected token.
 */
package calnofen.jp.calnofen.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static calnofen.jp.calnofen.testsupport.TestServer.nextActivity;
import static calnofen.jp.calnofen.testsupport.TestServer.startActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.testsupport.TestServer;

import com.facebook.AccessToken;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubApiServer;

/** Sign up, log in and log out through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Started once for the class; each test resets it rather than restarting it.
     */
    private static StubApiServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Before
    public void guestOnSeedData() throws Exception {
        // The server is reset first, which drops the tokens it issued and restores the seed
        // accounts. The local session is then cleared, so no stale token is sent.
        server.reset();
        AuthSession.clearSession();
        logOutOfFacebookAndTwitter();
    }

    /** The stand-ins sign in the Facebook / Twitter user logged in on the device, else a new one. */
    @After
    public void logOutOfFacebookAndTwitter() {
        // Running this before each test as well clears a session that another test class may have
        // set.
        AccessToken.setCurrentAccessToken(null);
        TwitterCore.getInstance().getSessionManager().setActiveSession(null);
    }

    @Test
    public void drawerSignUpOpensTheRegisterHub() {
        MainActivity main = startActivity(new Intent(app(), MainActivity.class));
        NavigationView drawer = main.findViewById(R.id.left_menu_navigationview);
        // The sign-up link lives in the drawer's header view, not its menu, so it is reached
        // through getHeaderView(0).
        drawer.getHeaderView(0).findViewById(R.id.menu_sign_up).performClick();
        RegisterActivity hub = nextActivity(main, RegisterActivity.class);
        // The mail register button identifies the register hub's layout.
        assertNotNull(hub.findViewById(R.id.btn_mail_register));
    }

    @Test
    public void mailSignUpLogsInAndReturnsToTheTopWithTheSuccessMessage() throws Exception {
        RegisterActivity hub = startActivity(RegisterActivity.newIntent(app(), RegisterActivity.LayoutMode.MAIN));
        hub.findViewById(R.id.btn_mail_register).performClick();
        MailRegisterActivity form = nextActivity(hub, MailRegisterActivity.class);
        // Trailing spaces: validated, sent and later logged in with trimmed.
        type(form, R.id.et_mail_address, "nana@example.com ");
        type(form, R.id.et_password, "nana-pass1 ");
        type(form, R.id.et_nickname, "Nana");
        // click asserts the button is enabled first, so the form's validation must accept these
        // inputs before anything is sent.
        click(form, R.id.btn_mail_register);

        MainActivity top = nextActivity(form, MainActivity.class);
        assertEquals(app().getString(R.string.bar_register_success), snackbar(top));
        assertTrue(AuthSession.isLoggedIn());
        TestServer.logIn("nana@example.com", "nana-pass1");
    }

    @Test
    public void mailSignUpWithATakenEmailShowsThatMessage() {
        MailRegisterActivity form = startActivity(MailRegisterActivity.createIntent(app()));
        type(form, R.id.et_mail_address, "hana@example.com");
        type(form, R.id.et_password, "other-pass1");
        type(form, R.id.et_nickname, "Hana2");
        click(form, R.id.btn_mail_register);

        // This address belongs to a seed account, so the server refuses the sign-up and the form
        // stays open with its error.
        String taken = app().getString(R.string.bar_register_mail_already);
        // The error arrives after the network round trip, so the snackbar is polled rather than
        // read once.
        TestServer.waitUntil(() -> taken.equals(snackbar(form)));
        assertFalse(AuthSession.isLoggedIn());
    }

    @Test
    public void mailLoginLogsInAndReturnsToTheTopWithTheSuccessMessage() {
        RegisterActivity hub = startActivity(RegisterActivity.newIntent(app(), RegisterActivity.LayoutMode.MAIN));
        hub.findViewById(R.id.btn_login).performClick();
        MailLoginActivity form = nextActivity(hub, MailLoginActivity.class);
        // A seed account with its correct password; the wrong-password test below uses the same
        // address.
        type(form, R.id.et_mail_address, "mei@example.com");
        type(form, R.id.et_password, "mei-pass1");
        click(form, R.id.btn_login);

        MainActivity top = nextActivity(form, MainActivity.class);
        assertEquals(app().getString(R.string.bar_message_login_success), snackbar(top));
        assertTrue(AuthSession.isLoggedIn());
    }

    @Test
    public void mailLoginWithAWrongPasswordShowsThatMessage() {
        MailLoginActivity form = startActivity(MailLoginActivity.createIntent(app()));
        type(form, R.id.et_mail_address, "mei@example.com");
        type(form, R.id.et_password, "wrong-pass1");
        click(form, R.id.btn_login);

        String wrong = app().getString(R.string.bar_mail_or_password_invalid_service_error);
        TestServer.waitUntil(() -> wrong.equals(snackbar(form)));
        assertFalse(AuthSession.isLoggedIn());
    }

    @Test
    public void facebookSignUpRegistersTheNewAccountThroughTheServer() {
        RegisterActivity hub = startActivity(RegisterActivity.newIntent(app(), RegisterActivity.LayoutMode.MAIN));
        hub.findViewById(R.id.btn_facebook_register).performClick();

        // No device Facebook user is set, so the flow creates a new account, and the server names
        // its profile "Facebook user".
        MainActivity top = nextActivity(hub, MainActivity.class);
        assertEquals(app().getString(R.string.bar_register_success), snackbar(top));
        assertTrue(server.getRequests().contains("POST /users/social/sign_up/facebook"));
        assertEquals("Facebook user", profileNickname());
    }

    @Test
    public void facebookLoginLogsTheLinkedAccountIn() {
        // A token for an account already linked on the server, so the flow logs in through POST
        // /oauth/token instead of signing up.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-leo"));
        LoginActivity login = startActivity(LoginActivity.createIntent(app()));
        login.findViewById(R.id.btn_facebook_login).performClick();

        nextActivity(login, MainActivity.class);
        assertEquals(app().getString(R.string.bar_message_login_success), snackbar(login));
        assertTrue(server.getRequests().contains("POST /oauth/token"));
        assertEquals("Leo", profileNickname());
    }

    @Test
    public void facebookLoginOfAnAccountNotSignedUpOpensSignUp() {
        // No Facebook token is set, so the account is unknown; the flow lands on the register hub
        // in UNREGISTERED mode without logging in.
        LoginActivity login = startActivity(LoginActivity.createIntent(app()));
        login.findViewById(R.id.btn_facebook_login).performClick();

        RegisterActivity hub = nextActivity(login, RegisterActivity.class);
        assertEquals(RegisterActivity.LayoutMode.UNREGISTERED, hub.getIntent().getSerializableExtra("extra_layout_mode"));
        assertFalse(AuthSession.isLoggedIn());
    }

    @Test
    public void twitterSignUpRegistersTheNewAccountThroughTheServer() {
        RegisterActivity hub = startActivity(RegisterActivity.newIntent(app(), RegisterActivity.LayoutMode.MAIN));
        hub.findViewById(R.id.btn_twitter_register).performClick();

        MainActivity top = nextActivity(hub, MainActivity.class);
        assertEquals(app().getString(R.string.bar_register_success), snackbar(top));
        assertTrue(server.getRequests().contains("POST /users/social/sign_up/twitter"));
        assertEquals("Twitter user", profileNickname());
    }

    @Test
    public void twitterSignUpOfALinkedAccountLogsItIn() {
        // A session for an already linked account: the sign-up request is sent first, then the app
        // logs that account in with a token request.
        TwitterCore.getInstance().getSessionManager().setActiveSession(
                new TwitterSession(new TwitterAuthToken("tw-token-leo", "tw-secret-leo")));
        RegisterActivity hub = startActivity(RegisterActivity.newIntent(app(), RegisterActivity.LayoutMode.MAIN));
        hub.findViewById(R.id.btn_twitter_register).performClick();

        MainActivity top = nextActivity(hub, MainActivity.class);
        assertEquals(app().getString(R.string.bar_message_login_success), snackbar(top));
        List<String> signUpThenLogin = Arrays.asList("POST /users/social/sign_up/twitter", "POST /oauth/token");
        List<String> requests = server.getRequests();
        // retainAll keeps only these two entries in their recorded order, so the comparison checks
        // that sign-up came before login whatever other requests were made.
        requests.retainAll(signUpThenLogin);
        assertEquals(signUpThenLogin, requests);
        assertEquals("Leo", profileNickname());
    }

    @Test
    public void instagramAnswerGivenToTheWebPageSignsUp() {
        RegisterActivity hub = startActivity(RegisterActivity.newIntent(app(), RegisterActivity.LayoutMode.MAIN));
        hub.findViewById(R.id.btn_instagram_register).performClick();
        // The Instagram button starts WebViewActivity for a result; the test starts that intent
        // itself and later feeds the result back by hand.
        Intent oauth = shadowOf(hub).getNextStartedActivity();
        WebViewActivity page = startActivity(oauth);
        WebView web = page.findViewById(R.id.webview_main);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://api.instagram.com/oauth/authorize/"));

        // Instagram redirects to the app's callback with the token in the fragment.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://app.example/users/auth/instagram/callback#access_token=ig-token-new");
        // Handing the callback URL to the page's WebViewClient makes the page finish with a
        // result, and receiveResult delivers it to the hub as onActivityResult would.
        assertTrue(page.isFinishing());
        shadowOf(hub).receiveResult(oauth, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        MainActivity top = nextActivity(hub, MainActivity.class);
        assertEquals(app().getString(R.string.bar_register_success), snackbar(top));
        assertTrue(server.getRequests().contains("POST /users/social/sign_up/instagram"));
        assertEquals("Instagram user", profileNickname());
    }

    @Test
    public void targetChosenAsAGuestOpensAfterLogin() {
        // What a guest's like on an article does: the register screen with the article.
        ArticleCompactDto article = new ArticleCompactDto();
        // Only the id is set; it is what the detail screen opened after login must carry.
        article.setId(5);
        RegisterActivity hub = startActivity(RegisterActivity.newIntent(app(), RegisterActivity.LayoutMode.MAIN,
                new ArticleContent(article, ArticleDetailActivity.ParentScreen.TOP_ARTICLE_LIST)));
        hub.findViewById(R.id.btn_login).performClick();
        MailLoginActivity form = nextActivity(hub, MailLoginActivity.class);
        type(form, R.id.et_mail_address, "mei@example.com");
        type(form, R.id.et_password, "mei-pass1");
        click(form, R.id.btn_login);

        MainActivity top = nextActivity(form, MainActivity.class);
        // After login the top screen at once starts the detail screen for the article chosen as a
        // guest.
        Intent opened = shadowOf(top).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        ArticleContent target = (ArticleContent) opened.getSerializableExtra("extra_navigation");
        // The id may travel inside an ArticleContent extra or as a plain string extra, so both
        // cases are compared as the string "5".
        assertEquals("5", target != null ? String.valueOf(target.getArticle().getId()) : opened.getStringExtra("extra_idea_id"));
        assertNull(AuthSession.INSTANCE.getProfile());
    }

    @Test
    public void rejectedAccessTokenIsRefreshedOnce() throws Exception {
        // Logs in with a seed account; settle then waits out leftover requests, so the slice taken
        // from "before" holds only this test's traffic.
        TestServer.logIn("hana@example.com", "hana-pass1");
        settle();
        final UserPreferences prefs = UserPreferences.getInstance(app());
        final String rejected = prefs.getAccessToken();
        // Makes the server reject the current access token while the refresh that follows still
        // succeeds, as the changed token shows.
        server.expireAccessTokens();
        int before = server.getRequests().size();

        startActivity(SettingsNotificationActivity.newIntent(app()));
        TestServer.waitUntil(() -> !rejected.equals(prefs.getAccessToken()));
        List<String> requests = server.getRequests();
        // Exactly one rejected fetch followed by one refresh; any further retry or token request
        // would lengthen the list and fail the comparison.
        assertEquals(Arrays.asList("GET /users/settings/notices", "POST /oauth/token"),
                requests.subList(before, requests.size()));
        assertTrue(AuthSession.isLoggedIn());
    }

    @Test
    public void rejectedRefreshTokenEndsTheSessionWithoutRefreshingAgain() throws Exception {
        TestServer.logIn("hana@example.com", "hana-pass1");
        settle();
        server.reset();    // forgets every token it issued

        startActivity(SettingsNotificationActivity.newIntent(app()));
        TestServer.waitUntil(() -> !AuthSession.isLoggedIn());
        // Since the reset the log must hold just one fetch and one refresh attempt; a second
        // refresh after the refresh token is rejected would show up here.
        assertEquals(Arrays.asList("GET /users/settings/notices", "POST /oauth/token"), server.getRequests());
    }

    // Helpers

    /** Lets the work earlier tests' screens left behind finish, so that only this test's requests follow. */
    private static void settle() throws InterruptedException {
        // Loops until a full pass (drain the main looper, wait 300 ms, drain again) adds no new
        // request, so the request count has stopped growing.
        int seen;
        do {
            seen = server.getRequests().size();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } while (seen != server.getRequests().size());
    }

    /** The nickname of the logged-in user's profile, once the app has fetched it. */
    private static String profileNickname() {
        final UserPreferences prefs = UserPreferences.getInstance(app());
        // The profile is fetched in the background after login, so this polls until it is cached.
        TestServer.waitUntil(() -> prefs.getUserProfile() != null);
        return prefs.getUserProfile().getNickname();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        View button = activity.findViewById(id);
        // A disabled button would swallow performClick without effect, so the assertion turns that
        // into a clear failure.
        assertTrue(button.isEnabled());
        button.performClick();
    }

    /** The text of the snackbar the screen shows, or null. */
    private static String snackbar(Activity activity) {
        // Draining the main looper first lets a snackbar posted from a callback attach before the
        // lookup; null means none is shown yet.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
