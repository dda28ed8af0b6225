/*
 * Runs once at process start: it stores the Application in a static field for the static getters,
 * then starts the sign-in, analytics, logging and attribution SDKs in a fixed order. It also
 * builds the analytics tracker lazily, on first request.
 */
package calnofen.jp.calnofen;

import android.app.Application;
import android.content.Context;

import calnofen.jp.calnofen.domain.startup.AppInitializer;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.util.AdjustSetup;
import calnofen.jp.calnofen.util.ReproSetup;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The Application. Holds the process-wide context that the services and helpers read.
 */
public class App extends Application {

    private static App instance;

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned before any SDK set-up, so code reached from the calls below already
        // gets a context from the static getters. All three getters return this same object, and
        // they return null before this line runs.
        instance = this;

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppInitializer.initialize(this);
        FirebaseLogger.init(this);
        ReproSetup.setupRepro(this);
        AdjustSetup.initialize(this);
    }

    /**
     * The Google Analytics tracker, created on first use.
     */
    public synchronized Tracker getTracker() {
        // The method is synchronized so that two threads asking at the same time still create only
        // one tracker. Every later call returns that cached tracker.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public static Context getContext() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
