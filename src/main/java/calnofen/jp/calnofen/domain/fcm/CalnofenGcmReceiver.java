/*
 * Receives push messages, lets the Repro SDK drop pushes it shows itself or has already seen, and
 * builds the app's own notification for the rest on a background thread. showCustomNotification
 * reads a title, body, link and optional JSON picture from the extras, downloads the picture into
 * a big-picture style, and sends a tap either to MainActivity or to a view of the link. The static
 * helpers take an activity's onCreate intent: they match deep links by host, and getDeepLinkId and
 * matchesDeepLink also check the scheme. On a match they report the open to Repro and the
 * analytics logger through handleNotificationOpened.
 */
package calnofen.jp.calnofen.domain.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.util2.BitmapDownloader;
import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.MainActivity;

import io.repro.android.GCMReceiver;
import io.repro.android.Repro;

import org.apache.commons.lang.math.RandomUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CalnofenGcmReceiver extends GCMReceiver {

    final private static String TAG = CalnofenGcmReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The superclass handles the broadcast first; the checks below only decide whether this
        // class also posts its own notification.
        super.onReceive(context, intent);
        final Bundle extras = intent.getExtras();

        if (!Repro.applicationShouldHandlePushNotification(context, extras)) {
            Logger.logWarning(TAG, "Ignore push notification: it will be handled by Repro SDK");
            return;
        }
        // The push is marked as received before it is shown, so a second delivery of the same push
        // stops here.
        if (Repro.isAlreadyReceivedPushNotification(context, extras)) {
            Logger.logWarning(TAG, "Ignore push notification: it was already received");
            return;
        }
        Logger.logWarning(TAG, "Mark push notification as received");
        Repro.markPushNotificationReceived(context, extras);

        // showCustomNotification downloads a bitmap over the network, so it runs on its own thread
        // and not on the thread that delivers the broadcast.
        new Thread() {
            @Override
            public void run() {
                showCustomNotification(context, extras);
            }
        }.start();
    }

    private void showCustomNotification(Context context, Bundle extras) {
        // A missing key gives an empty string, so the title, text and link may be blank but are
        // never null.
        String title = extras.getString("app_title", "");
        String message = extras.getString("app_body", "");
        String url = extras.getString("app_url", "");
        String picture = extras.getString("app_picture", "");

        Logger.logDebug(TAG, "notifyCustomPush title:" + title
                + "\nmessage:" + message
                + "\nurl:" + url
                + "\npicture:" + picture);

        Notification.Builder mBuilder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon))
                .setSmallIcon(R.drawable.small_icon)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorAppTheme));
        }

        // app_picture must be a JSON object with a url field. Malformed JSON or a missing url key
        // throws JSONException, which is only logged, and the notification is then posted without
        // the big picture.
        if (!StringUtils.isEmpty(picture)) {
            try {
                JSONObject json = new JSONObject(picture);
                String imageUrl = json.getString("url");
                Notification.BigPictureStyle bigStyle = new Notification.BigPictureStyle();
                bigStyle.setBigContentTitle(title);
                bigStyle.setSummaryText(message);
                // The download blocks this worker thread until the bitmap arrives or fails.
                bigStyle.bigPicture(BitmapDownloader.downloadBitmap(imageUrl));
                mBuilder.setStyle(bigStyle);
            } catch (JSONException e) {
                Logger.logVerbose(TAG, e.getMessage());
            }
        }

        Intent resultIntent;
        // url の指定がなければ、MainActivity を起動、あれば指定したリンクを外部ブラウザで開く
        if (StringUtils.isEmpty(url)) {
            resultIntent = new Intent(context, MainActivity.class);
        } else {
            resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from outside an activity context.
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward instead of stacking a new
        // one on top.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All push extras, including any "repro" key, ride on the launched intent, so
        // handleNotificationOpened can find that key when the app is opened from the notification.
        resultIntent.putExtras(extras);

        // A random number from 0 to 999 is both the PendingIntent request code and the
        // notification id, so separate pushes usually show as separate notifications. Two pushes
        // that draw the same number replace each other, and FLAG_CANCEL_CURRENT cancels the older
        // matching PendingIntent.
        int requestCode = RandomUtils.nextInt(1000);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                requestCode,
                resultIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(requestCode, mBuilder.build());
    }

    /**
     * ユーザーがプッシュ通知からアプリを起動した場合に実行されるメソッド
     * これを呼びだすことでレポートでの開封がカウントされる
     *
     * @param activityOnCreateIntent Activityの onCreate() に渡されている Intent オブジェクト
     */
    public static void handleNotificationOpened(Intent activityOnCreateIntent) {
        Bundle extras = activityOnCreateIntent.getExtras();
        // An open is counted only when the intent has extras and they hold a "repro" key; any
        // other launch does nothing.
        if (extras != null) {
            if (extras.containsKey("repro")) {
                Repro.trackNotificationOpened(extras.getString("repro"));
                AnalyticsLogger.sendEventLog(AnalyticsLogger.EventAction.NOTIFICATION_TAP);
            }
        }
    }

    public static String getDeepLinkId(Intent activityOnCreateIntent, String deepLink) {
        Uri uri = activityOnCreateIntent.getData();
        if (uri != null && uri.getHost().equals(deepLink)) {
            handleNotificationOpened(activityOnCreateIntent);

            return uri.getQueryParameter("id");
        }
        return null;
    }

    /**
     * Records the open and returns true only when matchesDeepLink holds; otherwise it touches
     * nothing.
     */
    public static boolean consumeDeepLink(Intent activityOnCreateIntent, String deepLink) {
        if (matchesDeepLink(activityOnCreateIntent, deepLink)) {
            handleNotificationOpened(activityOnCreateIntent);
            return true;
        }
        return false;
    }

    /**
     * Both checks are exact, case-sensitive String.equals comparisons: the scheme must be
     * "calnofen-jp" and the host must equal deepLink.
     */
    public static boolean matchesDeepLink(Intent activityOnCreateIntent, String deepLink) {
        Uri uri = activityOnCreateIntent.getData();
        return uri != null &&
                uri.getScheme().equals("calnofen-jp") && uri.getHost().equals(deepLink);
    }
}
