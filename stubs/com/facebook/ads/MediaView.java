// Stand-in for Facebook Audience Network's MediaView (not served by any registry): a plain view
// that shows the ad's placeholder cover colour once it is given an ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        NativeAd.Image cover = nativeAd.getAdCoverImage();
        setBackground(cover != null ? new ColorDrawable(cover.color) : null);
    }
}
