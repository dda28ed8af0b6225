// Stand-in for the Repro SDK's GCMReceiver (not served by any registry): the push receiver the app
// extends. The SDK's own part is to show the pushes it displays itself; this stand-in displays
// none (Repro.applicationShouldHandlePushNotification leaves every push to the app), so it does
// nothing with a push.
package io.repro.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
