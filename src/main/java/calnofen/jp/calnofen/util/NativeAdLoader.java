/*
 * Loads Facebook native ads by placement id and keeps each successfully loaded ad in a static
 * WeakHashMap that is created lazily. A cached id is answered synchronously with the stored ad,
 * and no new request is made. Otherwise a NativeAd is built on the application context, its
 * listener passes the first load or error to the callback, and loadAd starts the request. Errors
 * are not cached, so a later call for that id tries again.
 */
package calnofen.jp.calnofen.util;

import android.content.Context;

import calnofen.jp.calnofen.util2.Logger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import java.util.WeakHashMap;

public class NativeAdLoader {

    private final static String TAG = NativeAdLoader.class.getSimpleName();
    private static WeakHashMap<String, NativeAd> adCache;

    public interface NativeAdCallback {
        void onAdLoaded(NativeAd nativeAd);
        void onAdFailed();
     }

    // 広告ロード
    public static void loadNativeAd(final NativeAdCallback callback, Context context, final String fbPlacementId) {

        if (adCache == null) {
            adCache = new WeakHashMap<>();
        }

        // Two calls for the same id made before the first load finishes both miss the cache and
        // start separate requests.
        if (adCache.containsKey(fbPlacementId)) {
            callback.onAdLoaded(adCache.get(fbPlacementId));
            return;
        }

        NativeAd nativeAd = new NativeAd(context.getApplicationContext(), fbPlacementId);
        // Held so the cached ad's listener stops referencing the caller once it has been told.
        final NativeAdCallback[] pending = {callback};

        nativeAd.setAdListener(new com.facebook.ads.AdListener(){
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.logWarning(TAG, "showNativeAd onError:" + adError.getErrorMessage());
                NativeAdCallback cb = pending[0];
                pending[0] = null;
                if (cb != null) cb.onAdFailed();
            }
            @Override
            public void onAdLoaded(Ad ad) {
                Logger.logWarning(TAG, "showNativeAd onAdLoaded");
                NativeAd loadedAd = (NativeAd) ad;
                // The ad is stored before the callback runs, so a load for the same id made from
                // inside the callback is served from the cache.
                adCache.put(fbPlacementId, loadedAd);
                NativeAdCallback cb = pending[0];
                pending[0] = null;
                if (cb != null) cb.onAdLoaded(loadedAd);
            }
            @Override
            public void onAdClicked(Ad ad) {
                Logger.logWarning(TAG, "showNativeAd onAdClicked");
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.logWarning(TAG, "showNativeAd onLoggingImpression");
            }
         });

        nativeAd.loadAd();
    }
}
