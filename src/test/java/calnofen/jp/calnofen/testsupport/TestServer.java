package calnofen.jp.calnofen.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.api.UserAuthService;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.TokenDto;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.network.callback.ApiCallback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StubApiServer;

/**
 * The stand-in API server (stubs/stubserver) for the tests: one per JVM on a free port, with
 * stubs/stubserver/seed.json. Call {@link #start()} from a {@code @BeforeClass} method: that runs
 * before Robolectric creates App, so every ApiClient the app makes points at the server.
 */
public final class TestServer {

    private static StubApiServer server;

    private TestServer() {
    }

    public static synchronized StubApiServer start() {
        if (server == null) {
            try {
                server = StubApiServer.start(0, "stubs/stubserver/seed.json");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("calnofen.api.baseUrl", server.getBaseUrl());
        return server;
    }

    /**
     * Runs the main Looper's queued work (OkHttp answers on its own threads, the app posts the
     * results to the main Looper) until the condition holds; fails after 10 seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs a seeded user in (after clearing any session) the way MailLoginActivity does
     * (UserAuthService.login: the password grant, then AuthSession.saveLogin stores the tokens and
     * fetches the profile) and returns once the profile is stored. Do it before the screen under test is created: each ApiClient reads
     * the access token when it is made.
     */
    public static void logIn(String email, String password) {
        AuthSession.clearSession();
        final Object[] failure = new Object[1];
        new UserAuthService().login(new ApiCallback<TokenDto>() {
            @Override
            public void onSuccess(TokenDto token) {
            }

            @Override
            public void onFailure(Throwable t) {
                failure[0] = t;
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                failure[0] = "HTTP " + error.getStatusCode();
            }
        }, email, password);
        waitUntil(() -> failure[0] != null || UserPreferences.getInstance(App.getContext()).getUserProfile() != null);
        if (failure[0] != null) {
            throw new AssertionError("login of " + email + " failed: " + failure[0]);
        }
    }

    /** Creates, starts and resumes the Activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startActivity(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until {@code from} starts its next screen, checks that it is a {@code type} and starts it. */
    public static <T extends Activity> T nextActivity(Activity from, Class<T> type) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!type.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + ", started " + next[0].getComponent().getClassName());
        }
        return startActivity(next[0]);
    }

    /**
     * The end of a pull: SwipeRefreshLayout reports it to its listener when its spinner animation
     * has run, which needs a drawn window; the test hands it to the listener the list set.
     */
    public static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** The body of GET {@code path} (below the base URL) as the logged-in user: what the server holds. */
    public static String serverGet(String path) {
        return serverCall("GET", path);
    }

    /** The body ("" if none) of {@code method path} as the logged-in user, or as this install's guest. */
    public static String serverCall(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            c.setRequestMethod(method);
            UserPreferences prefs = UserPreferences.getInstance(App.getContext());
            c.setRequestProperty("Authorization", "Bearer " + prefs.getAccessToken());
            c.setRequestProperty("X-CALNOFEN-APP-UUID", prefs.getOriginalUuid());
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.hasNext() ? in.next() : "";
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
