package calnofen.jp.calnofen.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import calnofen.jp.calnofen.R;

import com.adjust.sdk.ae;
import com.adjust.sdk.e;
import com.adjust.sdk.g;

import io.repro.android.Repro;

/**
 * Sets up Adjust with the production environment and copies its attribution values into the Repro
 * user profile.
 */
public class AdjustSetup {

    public static void initialize(Application application) {
        String appToken = application.getString(R.string.adjust_app_token);
        g config = new g(application, appToken, "production");

        // Reproと連携
        config.a(new ae() {
            @Override
            public void a(com.adjust.sdk.f attr) {
                // Each field is written only when non-null, so a missing value keeps whatever the
                // Repro profile already held.
                if (attr.c != null) {
                    Repro.setStringUserProfile("[Adjust]Network", attr.c);
                }
                if (attr.d != null) {
                    Repro.setStringUserProfile("[Adjust]Campaign", attr.d);
                }
                if (attr.e != null) {
                    Repro.setStringUserProfile("[Adjust]Adgroup", attr.e);
                }
                if (attr.f != null) {
                    Repro.setStringUserProfile("[Adjust]Creative", attr.f);
                }
            }
        });

        e.a(config);

        // Must be registered on the Application so that every activity's resume and pause reaches
        // the calls below.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    public static void trackEvent(String eventToken) {
        com.adjust.sdk.h event = new com.adjust.sdk.h(eventToken);

        e.a(event);
    }


    /**
     * Forwards only resume and pause. The other lifecycle events are deliberately empty.
     */
    private static class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override
        public void onActivityStarted(Activity activity) {}
        @Override
        public void onActivityResumed(Activity activity) {
            e.b();
        }
        @Override
        public void onActivityPaused(Activity activity) {
            e.c();
        }
        @Override
        public void onActivityStopped(Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
