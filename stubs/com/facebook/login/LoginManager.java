// Stand-in for the Facebook SDK's LoginManager (not served by any registry): a login is granted at
// once with every permission asked for, for the Facebook user already logged in on the device (the
// current AccessToken's token, which a test may set) or else a new one (a fresh random token). As
// with the real login dialog, the answer comes back as the fragment's activity result (request code
// 64206, posted to the main Looper); the app hands it to its CallbackManager, which calls the
// registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

public class LoginManager {

    private static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.access_token";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return LoginManager.this.onActivityResult(resultCode, data, callback);
                    }
                });
    }

    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        final Intent data = new Intent();
        AccessToken current = AccessToken.getCurrentAccessToken();
        data.putExtra(EXTRA_ACCESS_TOKEN, current != null ? current.getToken() : UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, data);
                }
            }
        });
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data == null || data.getStringExtra(EXTRA_ACCESS_TOKEN) == null) {
            callback.onError(new FacebookException("Unexpected call to LoginManager.onActivityResult"));
        } else {
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token, Collections.<String>emptySet()));
        }
        return true;
    }
}
