/*
 * Starts the Adjust SDK in production mode with the app token from a string resource, and copies
 * attribution results into Repro user profile attributes. After initialize starts the SDK with
 * that config, it registers lifecycle callbacks that forward every activity resume and pause to
 * the SDK, so initialize is meant to run from the Application before activities appear. trackEvent
 * sends one event by token and relies on that earlier setup.
 */
package calnofen.jp.calnofen.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import calnofen.jp.calnofen.R;

import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

import io.repro.android.Repro;

public class AdjustSetup {

    public static void initialize(Application application) {
        String appToken = application.getString(R.string.adjust_app_token);
        AdjustConfig config = new AdjustConfig(application, appToken, "production");

        // Reproと連携
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(com.adjust.sdk.AdjustAttribution attr) {
                if (attr.network != null) {
                    Repro.setStringUserProfile("[Adjust]Network", attr.network);
                }
                if (attr.campaign != null) {
                    Repro.setStringUserProfile("[Adjust]Campaign", attr.campaign);
                }
                if (attr.adgroup != null) {
                    Repro.setStringUserProfile("[Adjust]Adgroup", attr.adgroup);
                }
                if (attr.creative != null) {
                    Repro.setStringUserProfile("[Adjust]Creative", attr.creative);
                }
            }
        });

        Adjust.onCreate(config);

        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    public static void trackEvent(String eventToken) {
        com.adjust.sdk.AdjustEvent event = new com.adjust.sdk.AdjustEvent(eventToken);

        Adjust.trackEvent(event);
    }


    /**
     * Only resume and pause do any work; the other callbacks exist because the interface requires
     * them.
     */
    private static class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override
        public void onActivityStarted(Activity activity) {}
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }
        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }
        @Override
        public void onActivityStopped(Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
