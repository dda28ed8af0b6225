// Stand-in for the Repro SDK (not served by any registry): sends nothing over the network; the
// user id, user profile, tracked events, push registration id, opened pushes and the pushes marked
// received are kept in memory. It displays no push itself, so it leaves every push to the app.
package io.repro.android;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class Repro {

    /** The user profile as set so far (read back by tests; not in the real SDK). */
    public static final Map<String, Object> userProfile = Collections.synchronizedMap(new HashMap<String, Object>());
    /** The tracked event names, in order (read back by tests; not in the real SDK). */
    public static final List<String> trackedEvents = Collections.synchronizedList(new ArrayList<String>());

    private static String token;
    private static String userId;
    private static String pushRegistrationId;
    private static final List<String> openedNotifications = Collections.synchronizedList(new ArrayList<String>());
    private static final Set<String> receivedPushes = Collections.synchronizedSet(new HashSet<String>());

    private Repro() {
    }

    public static void setup(Application application, String token) {
        Repro.token = token;
    }

    public static void setUserID(String userId) {
        Repro.userId = userId;
    }

    public static void setStringUserProfile(String key, String value) {
        userProfile.put(key, value);
    }

    public static void setIntUserProfile(String key, int value) {
        userProfile.put(key, value);
    }

    public static void setDateUserProfile(String key, Date value) {
        userProfile.put(key, value);
    }

    public static void track(String eventName) {
        trackedEvents.add(eventName);
    }

    public static void setPushRegistrationID(String pushRegistrationId) {
        Repro.pushRegistrationId = pushRegistrationId;
    }

    /** The push registration id set last (read back by tests; not in the real SDK). */
    public static String getPushRegistrationID() {
        return pushRegistrationId;
    }

    public static void trackNotificationOpened(String notificationId) {
        openedNotifications.add(notificationId);
    }

    public static boolean applicationShouldHandlePushNotification(Context context, Bundle extras) {
        return true;
    }

    public static boolean isAlreadyReceivedPushNotification(Context context, Bundle extras) {
        return receivedPushes.contains(pushKey(extras));
    }

    public static void markPushNotificationReceived(Context context, Bundle extras) {
        receivedPushes.add(pushKey(extras));
    }

    /** A push is known by its contents: every key with its value, in key order. */
    private static String pushKey(Bundle extras) {
        StringBuilder key = new StringBuilder();
        if (extras != null) {
            for (String name : new TreeSet<>(extras.keySet())) {
                key.append(name).append('=').append(extras.get(name)).append('\n');
            }
        }
        return key.toString();
    }
}
