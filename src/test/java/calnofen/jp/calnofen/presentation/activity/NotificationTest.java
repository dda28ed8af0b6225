/*
 * Covers the notice list, FCM token registration, push display and deep-link routing, running the
 * app's activities and services under Robolectric against a local API server. Notice tests open
 * the list from the toolbar bell in MainActivity and poll until the paged results arrive. Taps are
 * checked through the Intents they record, and those Intents are then built into real activities
 * to watch their content load. Deep links and push payloads are checked by asking the package
 * manager which activity the manifest's intent filters choose.
 */
package calnofen.jp.calnofen.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.fcm.CalnofenIDListenerService;
import calnofen.jp.calnofen.domain.fcm.FCMRegistrationIntentService;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.model.NotificationListItem;
import calnofen.jp.calnofen.testsupport.TestServer;

import com.google.firebase.iid.FirebaseInstanceId;

import io.repro.android.Repro;

import java.lang.reflect.Field;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubApiServer;

/** Notifications, push and deep links. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private static StubApiServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void theBellOpensTheNoticesPagedByOffsetAndPullReloadsTheFirstPage() throws Exception {
        // The list needs a session; without one it redirects, as aGuestIsSentToTheTopScreen shows.
        TestServer.logIn("emma@example.com", "emma-pass1");
        NotificationListActivity notices = openFromTheBell();
        final ListView list = notices.findViewById(R.id.list_view);
        // The first page holds 30 notices.
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 30);
        assertEquals("Hana liked your article.", row(list, 0).getMessage());
        // The loading indicator is hidden once the first page is shown.
        assertEquals(View.GONE, notices.findViewById(R.id.loadingIndicatorView).getVisibility());

        // Scrolling down asks for the next page from offset 30: 37 in all.
        TestServer.waitUntil(() -> {
            // Each poll moves the selection to the last visible row, pushing the list to its end
            // until it loads the next page; the count goes from 30 to 37.
            list.setSelection(list.getLastVisiblePosition());
            return list.getAdapter().getCount() == 37;
        });

        SwipeRefreshLayout refresh = notices.findViewById(R.id.refresh);
        // Marked refreshing first, so the wait below can see the flag drop when the reload
        // finishes.
        refresh.setRefreshing(true);
        // SwipeRefreshLayout offers no getter for its listener, so reflection reads the private
        // mListener field to fire the same callback a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestServer.waitUntil(() -> !refresh.isRefreshing());
        // The reload replaces the list with the first page only, so 37 rows drop back to 30.
        assertEquals(30, list.getAdapter().getCount());
    }

    @Test
    public void aGuestIsSentToTheTopScreen() {
        // Runs as a guest to reach the redirect.
        AuthSession.clearSession();
        Activity notices = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        // Without a session the notice screen starts MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notices.isFinishing());
    }

    @Test
    public void tappingANoticeOpensItsArticlePhotoOrPage() {
        TestServer.logIn("emma@example.com", "emma-pass1");
        NotificationListActivity notices = openFromTheBell();
        final ListView list = notices.findViewById(R.id.list_view);
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 30);

        Intent article = tap(notices, list, "Hana liked your article.");
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // An article notice carries the article id as a string in extra_idea_id.
        assertEquals("2", article.getStringExtra("extra_idea_id"));
        final View detail = Robolectric.buildActivity(ArticleDetailActivity.class, article).setup().get().findViewById(R.id.recycler_view);
        TestServer.waitUntil(() -> detail.findViewById(R.id.txt_title) != null && "Hair color ideas that brighten your face"
                .equals(((TextView) detail.findViewById(R.id.txt_title)).getText().toString()));

        Intent photo = tap(notices, list, "Leo liked your photo.");
        assertEquals(PhotoDetailActivity.class.getName(), photo.getComponent().getClassName());
        // A photo notice carries a serialized PhotoContent instead of an id extra.
        assertEquals("104", ((PhotoContent) photo.getSerializableExtra("extra_navigation")).getCaption());
        final Activity photoScreen = Robolectric.buildActivity(PhotoDetailActivity.class, photo).setup().get();
        // The user area is shown only once the photo has loaded.
        TestServer.waitUntil(() -> photoScreen.findViewById(R.id.layout_user_area).isShown());

        Intent page = tap(notices, list, "Our spring campaign has started.");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/pages/spring-campaign", page.getStringExtra("extra_web_server_path"));
    }

    @Test
    public void aTokenRefreshSendsTheTokenToReproAndToTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        // A random token, so a value stored by an earlier run cannot satisfy the wait below.
        String token = "fcm-" + UUID.randomUUID();
        // Sets the token the listener service will read when it handles the refresh.
        FirebaseInstanceId.getInstance().setToken(token);
        // startCommand(0, 1) delivers onStartCommand with no flags and start id 1.
        Robolectric.buildService(CalnofenIDListenerService.class).create().startCommand(0, 1);

        // Repro receives the token as part of handling the refresh, so no wait is needed here.
        assertEquals(token, Repro.getPushRegistrationID());
        // Robolectric records the registration service start instead of running it, so the test
        // builds that service from the recorded Intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FCMRegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FCMRegistrationIntentService.class, started).create().startCommand(0, 1);
        // The server keys device tokens by the UUID stored in UserPreferences.
        String uuid = UserPreferences.getInstance(app).getOriginalUuid();
        TestServer.waitUntil(() -> token.equals(server.getDeviceToken(uuid)));
    }

    @Test
    public void aPushShowsOneNotificationThatOpensTheAppAtItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow keeps every notification the app posts, so the count can be checked.
        ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // An FCM receive broadcast aimed at the app's own package, with title, body and link in
        // app_* extras and a random value under repro.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("app_title", "New article").putExtra("app_body", "Read it now")
                .putExtra("app_url", "calnofen-jp://article?id=3").putExtra("repro", UUID.randomUUID().toString());
        app.sendBroadcast(push);
        // The first delivery must post exactly one notification.
        TestServer.waitUntil(() -> shown.size() == 1);
        // The same push is sent a second time; the count must still be 1 afterwards.
        app.sendBroadcast(push);
        // The always-true wait and the short sleep give the second delivery time to run before the
        // count is read.
        TestServer.waitUntil(() -> true);
        Thread.sleep(500);

        assertEquals(1, shown.size());
        Notification notification = shown.getAllNotifications().get(0);
        assertEquals("New article", shadowOf(notification).getContentTitle());
        // The notification's PendingIntent keeps the Intent it would launch, so its data URI can
        // be checked.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Uri.parse("calnofen-jp://article?id=3"), open.getData());
        // resolve matches the saved Intent against the manifest's filters, which should give
        // ArticleDetailActivity.
        assertEquals(ArticleDetailActivity.class.getName(), resolve(open));
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        // Logged in so the notice list reached through the user link loads instead of redirecting.
        TestServer.logIn("emma@example.com", "emma-pass1");
        assertEquals(ArticleDetailActivity.class.getName(), resolve(view("calnofen-jp://article?id=3")));
        assertEquals(PhotoDetailActivity.class.getName(), resolve(view("calnofen-jp://photo?id=104")));

        Intent top = view("calnofen-jp://top");
        assertEquals(MainActivity.class.getName(), resolve(top));
        Activity main = Robolectric.buildActivity(MainActivity.class, top).setup().get();
        // Given the top link, MainActivity starts itself again with a fresh Intent that carries no
        // data.
        Intent fresh = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), fresh.getComponent().getClassName());
        assertNull(fresh.getData());

        Intent user = view("calnofen-jp://user");
        // The user link is routed to the notice list, which then loads its first 30 rows.
        assertEquals(NotificationListActivity.class.getName(), resolve(user));
        final ListView list = Robolectric.buildActivity(NotificationListActivity.class, user).setup().get().findViewById(R.id.list_view);
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 30);
    }

    // --- helpers

    private static NotificationListActivity openFromTheBell() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bell is the menu item's action view, so the view is clicked rather than the item.
        MenuItemCompat.getActionView(main.getToolbar().getMenu().findItem(R.id.menu_top_toolbar_default_notification)).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationListActivity.class, next).setup().get();
    }

    private static NotificationListItem row(ListView list, int position) {
        // The adapter's items are NotificationListItem objects, which hold the message text.
        return (NotificationListItem) list.getAdapter().getItem(position);
    }

    /** Taps the row with this message and returns the Intent it started. */
    private static Intent tap(Activity activity, ListView list, String message) {
        // Only rows already in the adapter are searched; a message on an unloaded page ends in an
        // AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (message.equals(row(list, i).getMessage())) {
                // getView builds a row view for the click, and the position is passed as the row
                // id too.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // Returns null when the click started no activity.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + message);
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** The activity the manifest's intent filters give this Intent. */
    private static String resolve(Intent intent) {
        // Flags 0 applies no match filtering; the result is null when no filter matches the
        // Intent.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }
}
