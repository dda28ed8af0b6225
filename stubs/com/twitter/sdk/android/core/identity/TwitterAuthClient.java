// Stand-in for Twitter Kit's TwitterAuthClient (not served by any registry): authorization is
// granted at once, for the account of the active session (which a test may set) or else a new one
// (a fresh random token and secret). As with the real OAuth screen, the answer comes back as the
// activity's result (request code 140, posted to the main Looper); the app hands it to
// onActivityResult, which makes the session active and calls the callback.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class TwitterAuthClient {

    private static final int REQUEST_CODE = 140;
    private static final String EXTRA_TOKEN = "tk";
    private static final String EXTRA_TOKEN_SECRET = "ts";

    /** The authorization in progress; shared by all clients, as in the SDK. */
    private static Callback<TwitterSession> pendingCallback;

    public void authorize(final Activity activity, final Callback<TwitterSession> callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        if (activity.isFinishing()) {
            return;
        }
        if (pendingCallback != null) {
            callback.failure(new TwitterException("Authorize already in progress"));
            return;
        }
        pendingCallback = callback;
        final Intent data = new Intent();
        TwitterSession active = TwitterCore.getInstance().getSessionManager().getActiveSession();
        data.putExtra(EXTRA_TOKEN, active != null ? active.getAuthToken().token : UUID.randomUUID().toString().replace("-", ""));
        data.putExtra(EXTRA_TOKEN_SECRET, active != null ? active.getAuthToken().secret : UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isDestroyed()) {
                    deliverResult(activity, data);
                } else if (pendingCallback == callback) {
                    pendingCallback = null;
                }
            }
        });
    }

    /** What the framework does when the OAuth screen finishes: the activity gets its result. */
    private static void deliverResult(Activity activity, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void cancelAuthorize() {
        pendingCallback = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingCallback == null || requestCode != REQUEST_CODE) {
            return;
        }
        Callback<TwitterSession> callback = pendingCallback;
        pendingCallback = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
            TwitterSession session = new TwitterSession(new TwitterAuthToken(
                    data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_TOKEN_SECRET)));
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Authorize failed."));
        }
    }
}
