/*
 * Exercises the settings screens under Robolectric against a shared server: the settings list
 * reached from MainActivity's drawer, the notification switches, and the profile editor, whose
 * fragment depends on the logged-in user's role. Before each test the server is brought back
 * online and reset; after each test, settle waits half a second so that answers still in flight
 * land before the next test starts. Tests move through the screens by building each started
 * activity from its recorded Intent, first openSettings and then openProfile. They press the
 * toolbar's send item through send, read the saved values back with serverGet, and check that
 * Settings shows the saved message once the result is handed back.
 */
package calnofen.jp.calnofen.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.fragment.ProfileArinestFragment;
import calnofen.jp.calnofen.presentation.fragment.ProfileFragment;
import calnofen.jp.calnofen.presentation.fragment.ProfileSpecialistFragment;
import calnofen.jp.calnofen.testsupport.TestServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.twitter.sdk.android.core.TwitterCore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubApiServer;

/** Settings: the settings menu, push settings and the profile edit of each role. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Created once for the class; its offline flag and data are reset before every test.
     */
    private static StubApiServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Before
    public void seedData() throws Exception {
        // Going online first lets reset and later requests reach the server even if the previous
        // test ended offline.
        server.setOffline(false);
        server.reset();
    }

    /** A saved profile reloads the user as its screen closes: that answer arrives before the next test. */
    @After
    public void letLateAnswersArrive() {
        settle();
    }

    @Test
    public void settingsFromTheDrawerListsNotificationsAndProfileForALoggedInUser() {
        AuthSession.clearSession();
        // A guest's settings list has one row; after logging in, the list gains the profile row,
        // giving two.
        assertEquals(1, openSettings().<ListView>findViewById(R.id.list_view).getAdapter().getCount());

        TestServer.logIn("hana@example.com", "hana-pass1");
        ListView list = openSettings().findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Notification settings", list.getAdapter().getItem(0));
        assertEquals("Edit profile", list.getAdapter().getItem(1));
    }

    @Test
    public void pushSettingsLoadAndEachSwitchSavesRevertingOnFailure() throws Exception {
        TestServer.logIn("emma@example.com", "emma-pass1");
        Activity settings = openSettings();
        ((ListView) settings.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Activity push = Robolectric.buildActivity(SettingsNotificationActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        final Switch recommend = push.findViewById(R.id.sw_notification_recommend);
        final Switch likePhoto = push.findViewById(R.id.sw_notification_like_photo);
        // Both switches start checked once the server's settings have loaded.
        TestServer.waitUntil(() -> recommend.isChecked() && likePhoto.isChecked());
        assertEquals(View.VISIBLE, push.findViewById(R.id.notification_settings_activity).getVisibility());

        recommend.performClick();
        // Unchecking the recommendation switch sends a PUT; the test polls the server until
        // receive_recommendation reads false.
        TestServer.waitUntil(() -> !serverGet("/users/settings/notices").get("receive_recommendation").getAsBoolean());

        // Offline the save fails; its answer waits on the main Looper until the server is back.
        // The switch goes back, and nothing else is sent.
        server.setOffline(true);
        // The like-photo save is attempted while offline, so it fails and the screen must put the
        // switch back to checked.
        likePhoto.performClick();
        // Sleeps so that the failing request is made while the server is still offline.
        Thread.sleep(500);
        server.setOffline(false);
        TestServer.waitUntil(() -> likePhoto.isChecked());
        settle();
        assertTrue(likePhoto.isChecked());
        assertFalse(recommend.isChecked());
        // Exactly one PUT must be logged, the recommendation save; neither the offline attempt nor
        // the revert may add another.
        assertEquals(1, server.getRequests().stream().filter("PUT /users/settings/notices"::equals).count());

        // The next save sends what the switches show.
        recommend.performClick();
        // Re-checking recommendation saves both values, and receive_like_photo reads true because
        // the reverted switch shows checked.
        TestServer.waitUntil(() -> serverGet("/users/settings/notices").get("receive_recommendation").getAsBoolean());
        assertTrue(serverGet("/users/settings/notices").get("receive_like_photo").getAsBoolean());
    }

    @Test
    public void generalUserEditsGenderBirthdayAndNicknameAndReturnsToSettingsWithTheSavedMessage() {
        TestServer.logIn("hana@example.com", "hana-pass1");
        Activity settings = openSettings();
        // openProfile builds whichever screen the profile row started; the fragment class checked
        // next shows which role's editor was chosen.
        ProfileActivity profile = openProfile(settings);
        assertTrue(fragment(profile) instanceof ProfileFragment);
        final EditText nickname = profile.findViewById(R.id.et_nickname);
        TestServer.waitUntil(() -> nickname.getText().toString().equals("Hana"));
        Spinner gender = profile.findViewById(R.id.spinner_sex);
        // Hana's stored profile is female, born 1995/04/12, with the birthday shown as
        // year/month/day separated by slashes.
        assertEquals("Female", gender.getSelectedItem());
        assertEquals("1995/04/12", ((EditText) profile.findViewById(R.id.et_birthday)).getText().toString());

        // Gender index 1 is saved as "male", as the assertion after saving checks.
        gender.setSelection(1);
        profile.findViewById(R.id.et_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so updateDate(1994, 6, 3) picks 3 July, which the
        // server stores as "1994-07-03".
        picker.updateDate(1994, 6, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> !picker.isShowing());
        nickname.setText("Hana K");
        send(profile);

        // A successful save finishes the profile screen, so the server is read only after that.
        TestServer.waitUntil(() -> profile.isFinishing());
        JsonObject me = serverGet("/users/me");
        assertEquals("male", me.get("gender").getAsString());
        assertEquals("1994-07-03", me.get("birthday").getAsString());
        assertEquals("Hana K", me.get("nickname").getAsString());
        assertSavedMessageOnReturn(settings, profile);
    }

    @Test
    public void aGeneralUserWithoutABirthdaySavingOnlyANicknameSendsNoBirthday() {
        TestServer.logIn("mei@example.com", "mei-pass1");
        ProfileActivity profile = openProfile(openSettings());
        final EditText nickname = profile.findViewById(R.id.et_nickname);
        TestServer.waitUntil(() -> nickname.getText().toString().equals("Mei"));

        nickname.setText("Mei K");
        send(profile);

        TestServer.waitUntil(() -> profile.isFinishing());
        JsonObject me = serverGet("/users/me");
        assertEquals("Mei K", me.get("nickname").getAsString());
        // Mei has no birthday, and saving only the nickname must leave the server's birthday as
        // the empty string.
        assertEquals("", me.get("birthday").getAsString());
    }

    @Test
    public void aNicknameThatFailsValidationShowsItsErrorAndSendsNothing() {
        TestServer.logIn("hana@example.com", "hana-pass1");
        ProfileActivity profile = openProfile(openSettings());
        final EditText nickname = profile.findViewById(R.id.et_nickname);
        TestServer.waitUntil(() -> nickname.getText().length() > 0);

        // This nickname is 25 characters, one over the 24 allowed, so validation rejects it.
        nickname.setText("A nickname of twenty-five");
        send(profile);
        // Waits half a second so that any request the send made would be logged before the checks
        // below.
        settle();

        assertEquals("Use 1 to 24 characters for the nickname.",
                ((TextInputLayout) profile.findViewById(R.id.input_layout_nickname)).getError().toString());
        assertFalse(profile.isFinishing());
        // No PUT /users/settings may appear in the log, and the screen must stay open.
        assertFalse(server.getRequests().contains("PUT /users/settings"));
    }

    @Test
    public void writerEditsNicknameAndIntroduction() {
        TestServer.logIn("emma@example.com", "emma-pass1");
        Activity settings = openSettings();
        ProfileActivity profile = openProfile(settings);
        // Emma's role gets the ProfileArinestFragment, whose et_name field is saved as the
        // server's nickname.
        assertTrue(fragment(profile) instanceof ProfileArinestFragment);
        final EditText name = profile.findViewById(R.id.et_name);
        TestServer.waitUntil(() -> name.getText().toString().equals("Emma Writes"));

        name.setText("Emma");
        ((EditText) profile.findViewById(R.id.et_self_introduction)).setText("Hair for busy mornings.");
        send(profile);

        TestServer.waitUntil(() -> profile.isFinishing());
        JsonObject me = serverGet("/users/me");
        assertEquals("Emma", me.get("nickname").getAsString());
        assertEquals("Hair for busy mornings.", me.get("introduction").getAsString());
        assertSavedMessageOnReturn(settings, profile);
    }

    @Test
    public void writerUnlinksAndLinksInstagramAndTwitter() {
        TestServer.logIn("emma@example.com", "emma-pass1");
        ProfileActivity profile = openProfile(openSettings());
        final Switch instagram = profile.findViewById(R.id.sw_instagram);
        final Switch twitter = profile.findViewById(R.id.sw_twitter);
        // Both social accounts start linked for Emma.
        TestServer.waitUntil(() -> instagram.isChecked() && twitter.isChecked());

        // Unlinking: DELETE /users/social/link/{provider}.
        twitter.performClick();
        // Each unlink is confirmed by its provider key leaving the sns object of /users/me.
        TestServer.waitUntil(() -> !serverGet("/users/me").getAsJsonObject("sns").has("twitter"));
        instagram.performClick();
        TestServer.waitUntil(() -> !serverGet("/users/me").getAsJsonObject("sns").has("instagram"));

        // Linking Twitter goes through the Twitter sign-in (for a new account: no session left
        // by earlier tests), then POST /users/social/link/twitter.
        TwitterCore.getInstance().getSessionManager().setActiveSession(null);
        // Both switches must show unlinked before linking starts.
        TestServer.waitUntil(() -> !twitter.isChecked() && !instagram.isChecked());
        twitter.performClick();
        TestServer.waitUntil(() -> serverGet("/users/me").getAsJsonObject("sns").has("twitter"));
        TestServer.waitUntil(() -> twitter.isChecked());

        // Linking Instagram opens its authorization page; its redirect hands the token back.
        instagram.performClick();
        // Linking Instagram must start WebViewActivity for a result; its Intent is kept so that
        // the result can be handed back below.
        ShadowActivity.IntentForResult oauth = shadowOf(profile).getNextStartedActivityForResult();
        assertTrue(oauth.intent.toString(), oauth.intent.getComponent().getClassName().endsWith("WebViewActivity"));
        Activity web = Robolectric.buildActivity(WebViewActivity.class, oauth.intent).setup().get();
        android.webkit.WebView webView = findWebView(web.getWindow().getDecorView());
        // Calling the web view client's shouldOverrideUrlLoading with the callback URL, whose
        // fragment carries the access token, acts as the redirect; the web screen must then
        // finish.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://app.example/users/auth/instagram/callback#access_token=insta-token-emma");
        assertTrue(web.isFinishing());
        // Handing the web screen's result code and Intent to the profile screen runs its result
        // handling, which must then link the account on the server.
        shadowOf(profile).receiveResult(oauth.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        TestServer.waitUntil(() -> serverGet("/users/me").getAsJsonObject("sns").has("instagram"));
        TestServer.waitUntil(() -> instagram.isChecked());
    }

    @Test
    public void specialistEditsCareerAndIntroductionAndSeesTheSalon() {
        TestServer.logIn("yui@example.com", "yui-pass1");
        Activity settings = openSettings();
        ProfileActivity profile = openProfile(settings);
        assertTrue(fragment(profile) instanceof ProfileSpecialistFragment);
        final TextView reservation = profile.findViewById(R.id.reservation_url);
        // Waits until the reservation link is filled in, which marks the specialist's profile as
        // loaded.
        TestServer.waitUntil(() -> reservation.getText().length() > 0);
        assertEquals("https://salon.example/lumiere/reserve", reservation.getText().toString());
        assertEquals("Salon Lumiere", ((TextView) profile.findViewById(R.id.salon_name)).getText().toString());
        Spinner career = profile.findViewById(R.id.career);
        assertEquals("5 years", career.getSelectedItem());

        // Career index 7 is saved as experience "8" under salon_staff, per the assertion after
        // saving.
        career.setSelection(7);
        ((EditText) profile.findViewById(R.id.et_self_introduction)).setText("Short cuts.");
        send(profile);

        TestServer.waitUntil(() -> profile.isFinishing());
        JsonObject me = serverGet("/users/me");
        assertEquals("8", me.getAsJsonObject("salon_staff").get("experience").getAsString());
        assertEquals("Short cuts.", me.get("introduction").getAsString());
        assertSavedMessageOnReturn(settings, profile);
    }

    // Helpers

    /** Opens Settings from the drawer of MainActivity. */
    private static Activity openSettings() {
        // A fresh MainActivity each time, so the drawer reflects the current session.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.left_menu_navigationview);
        // Running the drawer item by id fires the same handler as tapping it.
        drawer.getMenu().performIdentifierAction(R.id.menu_left_setting, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> true);
        return settings;
    }

    /** Taps the profile row of Settings and starts the screen it asks for. */
    private static ProfileActivity openProfile(Activity settings) {
        ((ListView) settings.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    /** Lets queued work and answers in flight arrive. */
    private static void settle() {
        // The deadline is fixed before the wait, so waitUntil keeps polling until 500 ms have
        // passed instead of returning at once.
        long end = System.currentTimeMillis() + 500;
        TestServer.waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static Object fragment(ProfileActivity profile) {
        // The role-specific editor sits in the fragment_main container, and callers check its
        // class with instanceof.
        return profile.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
    }

    /** Taps the toolbar's send button. */
    private static void send(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_top_toolbar_send, 0);
    }

    /** Hands the finished profile screen's result to Settings, which shows the saved message. */
    private static void assertSavedMessageOnReturn(Activity settings, ProfileActivity profile) {
        // The profile screen must have set RESULT_OK before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // receiveResult delivers the result to Settings as the finished screen would; the
        // profile's own Intent is passed so that it matches the request Settings started.
        shadowOf(settings).receiveResult(profile.getIntent(), Activity.RESULT_OK, null);
        // The message is found by its text anywhere in the window's view tree rather than by an
        // id.
        TestServer.waitUntil(() -> findText(settings.getWindow().getDecorView(), "Your profile has been saved.") != null);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; returns the first match in child order, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first walk as findText, returning the first WebView in child order, or null.
     */
    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the server holds for the logged-in user. */
    private static JsonObject serverGet(String path) {
        // Parses the body from TestServer.serverGet as a JSON object; a body that is not an object
        // makes getAsJsonObject throw, failing the test.
        return JsonParser.parseString(TestServer.serverGet(path)).getAsJsonObject();
    }
}
