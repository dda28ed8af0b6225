// Stand-in for Firebase's FirebaseInstanceId (not served by any registry): the push token is held
// in memory. It is null until a token arrives: FirebaseInstanceIdService makes one when it is
// started without a token, or a test sets one.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    /** Sets the token the SDK would have received (for tests; not in the real SDK). */
    public void setToken(String token) {
        this.token = token;
    }

    synchronized void createTokenIfMissing() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
    }
}
