// Stand-in for Facebook Audience Network's NativeAd (not served by any registry): every load
// succeeds with a plain placeholder ad (title, social context, call to action, icon and cover
// image), reported to the AdListener through the main Looper. Nothing is fetched.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class NativeAd implements Ad {

    private AdListener adListener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /** No view is ever registered for interaction here, so there is nothing to release. */
    public void unregisterView() {
    }

    public String getAdTitle() {
        return loaded ? "Placeholder ad" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Sponsored" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn More" : null;
    }

    public String getAdChoicesLinkUrl() {
        return loaded ? "about:blank" : null;
    }

    public Image getAdIcon() {
        return loaded ? new Image(Color.rgb(0x60, 0x7d, 0x8b), 128, 128) : null;
    }

    public Image getAdCoverImage() {
        return loaded ? new Image(Color.rgb(0xb0, 0xbe, 0xc5), 1200, 628) : null;
    }

    /** Shows the image's plain placeholder: a solid shape of the image's size. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null) {
            imageView.setImageDrawable(image.toDrawable());
        }
    }

    public static class Image {
        final int color;
        private final int width;
        private final int height;

        Image(int color, int width, int height) {
            this.color = color;
            this.width = width;
            this.height = height;
        }

        GradientDrawable toDrawable() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setSize(width, height);
            return drawable;
        }
    }
}
