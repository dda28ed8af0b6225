// Stand-in for the Facebook SDK's ShareDialog (not served by any registry): every content can be
// shown, and showing it opens nothing (there is no Facebook to post to).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void show(ShareContent content) {
    }
}
