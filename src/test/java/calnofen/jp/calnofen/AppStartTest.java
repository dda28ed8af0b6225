/*
 * Checks the app's start-up against the stub API server. The tests confirm the Application
 * instance is handed to the Facebook SDK and Repro, and that a screen log reaches Repro. They also
 * confirm that AppInitializer registers a fresh install UUID with the server and stores the
 * required-version info it returns. The server is started once for the class, and the second test
 * waits for background work by polling with TestServer.waitUntil.
 */
package calnofen.jp.calnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.RequiredVersionInfoDto;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.AppInitializer;
import calnofen.jp.calnofen.testsupport.TestServer;

import com.facebook.FacebookSdk;

import io.repro.android.Repro;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubApiServer;

/** App.onCreate sets the app going. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Shared by both tests; started once in startServer and not reset in this class.
     */
    private static StubApiServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void onCreateSetsUpTheSdksSoThatScreensAreLogged() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getContext());
        assertSame(app, FacebookSdk.getApplicationContext());
        assertEquals("1.0.0", Repro.userProfile.get("app version"));

        // Goes through the Analytics tracker (App.getTracker()), Repro and Firebase: each must be set up.
        int tracked = Repro.trackedEvents.size();
        // Counting the events beforehand lets the assertion look only at the one this call adds,
        // whatever start-up code tracked earlier.
        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.ARTICLE_LIST);
        assertEquals("article list", Repro.trackedEvents.get(tracked));
    }

    @Test
    public void firstRunRegistersTheInstallUuidAndStoresTheRequiredVersion() {
        App app = (App) RuntimeEnvironment.getApplication();
        final UserPreferences prefs = UserPreferences.getInstance(app);
        prefs.setOriginalUuid("");              // a first run: no install UUID stored yet
        prefs.setRequiredVersionInfo(null);

        // Clearing both values first makes initialize generate a new UUID and fetch the version
        // info again.
        AppInitializer.initialize(app);

        final String uuid = prefs.getOriginalUuid();
        assertFalse(uuid.isEmpty());
        // Registration and the version fetch finish off the test thread, so the test polls until
        // the server knows the UUID and the preference is filled.
        TestServer.waitUntil(() -> server.isAppRegistered(uuid) && prefs.getRequiredVersionInfo() != null);
        RequiredVersionInfoDto required = prefs.getRequiredVersionInfo();
        assertEquals("1.0.0", required.getRequiredAppVersion());
        assertEquals("https://store.example/apps/calnofen.jp.calnofen", required.getUpdateUrl());
    }
}
