// Stand-in for the Facebook SDK's ShareDialog (not served by any registry): every content can be
// shown, and showing it opens nothing (there is no Facebook to post to); it keeps the last content
// shown, for tests to read.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

public class ShareDialog {

    public static ShareContent lastShown;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void show(ShareContent content) {
        lastShown = content;
    }
}
