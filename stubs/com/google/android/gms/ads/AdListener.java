// Stand-in for Google Mobile Ads' AdListener (not served by any registry).
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when the user taps a loaded ad. */
    public void onAdOpened() {
    }
}
