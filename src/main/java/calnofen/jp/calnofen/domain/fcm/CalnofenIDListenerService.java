package calnofen.jp.calnofen.domain.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import io.repro.android.Repro;

public class CalnofenIDListenerService extends FirebaseInstanceIdService {
    private static final String TAG = CalnofenIDListenerService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // The refreshed token goes both to Repro and to the app server. startTokenRegistration
        // only logs a token that fails its StringUtils.isEmpty check.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        Repro.setPushRegistrationID(refreshedToken);
        FCMRegistrationIntentService.startTokenRegistration(this, refreshedToken);
    }
}
