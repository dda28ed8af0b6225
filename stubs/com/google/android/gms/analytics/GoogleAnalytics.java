// Stand-in for Google Analytics' GoogleAnalytics (not served by any registry): makes Trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The configuration resource (tracking id and settings) only matters for sending, which this does not do. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
