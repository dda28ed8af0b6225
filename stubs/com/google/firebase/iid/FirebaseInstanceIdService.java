// Stand-in for Firebase's FirebaseInstanceIdService (not served by any registry): a Service that,
// when started, reports the current token (making one first if there is none yet) to
// onTokenRefresh, as the SDK does when a token is created or changed.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseInstanceId.getInstance().createTokenIfMissing();
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
