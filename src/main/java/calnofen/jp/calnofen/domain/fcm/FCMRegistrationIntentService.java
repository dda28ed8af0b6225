/*
 * Sends an FCM token to the app server in the background. startTokenRegistration puts a non-empty
 * token into an intent extra and starts this IntentService. onHandleIntent reads the token back
 * and passes it to UserRemoteService.updateDeviceToken. The three callbacks only log the outcome,
 * so nothing retries a failed upload.
 */
package calnofen.jp.calnofen.domain.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;

import org.apache.commons.lang.StringUtils;

public class FCMRegistrationIntentService extends IntentService {

    private static final String TAG = FCMRegistrationIntentService.class.getSimpleName();
    private static final String EXTRA_GCM_TOKEN = "token";

    public FCMRegistrationIntentService() {
        super("Registration service");
        // Intent redelivery makes the system restart the service with the same intent if its
        // process is killed mid-work, so the token upload gets another attempt.
        setIntentRedelivery(true);
    }

    public static void startTokenRegistration(Context context, String refreshedToken) {
        // A token failing the StringUtils.isEmpty check is logged and no service is started.
        if (StringUtils.isEmpty(refreshedToken)) {
            Logger.logWarning(TAG, "refreshedToken is empty");
        } else {
            Intent intent = new Intent(context, FCMRegistrationIntentService.class);
            intent.putExtra(EXTRA_GCM_TOKEN, refreshedToken);
            context.startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no intent there is no token to send, so the method logs and returns.
        if (intent == null) {
            Logger.logVerbose(TAG, "onHandleIntent intent:" + intent);
            return;
        }

        Bundle bundle = intent.getExtras();
        // The key must be the same EXTRA_GCM_TOKEN that startTokenRegistration wrote.
        String token = bundle.getString(EXTRA_GCM_TOKEN);
        Logger.logWarning(TAG, "GCM Token is " + token);

        final UserRemoteService remoteService = new UserRemoteService();
        remoteService.updateDeviceToken(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                Logger.logWarning(TAG, "gcm token update is onSuccess");
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.logVerbose(TAG, "gcm token update is onFailure:" + throwable.toString());
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                Logger.logVerbose(TAG, "gcm token update is onServiceError:"
                        + error.getErrorCode() + " : " + error.getErrorMessage()
                );
            }
        }, token);
    }
}
