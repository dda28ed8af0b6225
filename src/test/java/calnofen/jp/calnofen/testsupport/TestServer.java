package calnofen.jp.calnofen.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.api.UserAuthService;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.TokenDto;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.network.callback.ApiCallback;

import java.io.IOException;
import java.util.function.BooleanSupplier;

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
}
