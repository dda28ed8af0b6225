/*
 * Mirrors analytics calls into Firebase Analytics. Screens become select-content events, actions
 * become view-item events and named custom events can also be logged, each with custom dimensions
 * turned into parameters. init must run first, because every method uses the static instance it
 * sets. The article action labels are collected at class load and read by AnalyticsLogger to
 * decide on an extra page-view event.
 */
package calnofen.jp.calnofen.domain.startup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import calnofen.jp.calnofen.util2.Logger;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseLogger {

    public static final String TAG = FirebaseLogger.class.getSimpleName();

    /**
     * The swipe and click actions for every article category, whose labels fill
     * articleActionLabels.
     */
    private static final AnalyticsLogger.EventAction[] articleActions = new AnalyticsLogger.EventAction[]{
            AnalyticsLogger.EventAction.ARTICLE_SWIPE_NEW,
            AnalyticsLogger.EventAction.ARTICLE_CLICK_NEW,
            AnalyticsLogger.EventAction.ARTICLE_SWIPE_HAIR,
            AnalyticsLogger.EventAction.ARTICLE_CLICK_HAIR,
            AnalyticsLogger.EventAction.ARTICLE_SWIPE_NAIL,
            AnalyticsLogger.EventAction.ARTICLE_CLICK_NAIL,
            AnalyticsLogger.EventAction.ARTICLE_SWIPE_MAKE,
            AnalyticsLogger.EventAction.ARTICLE_CLICK_MAKE,
            AnalyticsLogger.EventAction.ARTICLE_SWIPE_FASHION,
            AnalyticsLogger.EventAction.ARTICLE_CLICK_FASHION,
            AnalyticsLogger.EventAction.ARTICLE_SWIPE_LIFESTYLE,
            AnalyticsLogger.EventAction.ARTICLE_CLICK_LIFESTYLE,
            AnalyticsLogger.EventAction.ARTICLE_SWIPE_LOVE,
            AnalyticsLogger.EventAction.ARTICLE_CLICK_LOVE,
            AnalyticsLogger.EventAction.ARTICLE_SWIPE_RANKING,
            AnalyticsLogger.EventAction.ARTICLE_CLICK_RANKING,
            AnalyticsLogger.EventAction.ARTICLE_SWIPE_PICKUP,
            AnalyticsLogger.EventAction.ARTICLE_CLICK_PICKUP
    };

    /**
     * Public and mutable. AnalyticsLogger matches an action against it with contains, which
     * compares exact strings.
     */
    public static final List<String> articleActionLabels = new ArrayList<>();

    /**
     * Stays null until init is called, and any logging before then throws NullPointerException.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    static {
        for(AnalyticsLogger.EventAction action : articleActions) {
            articleActionLabels.add(action.getLabel());
        }
    }

    public static void init(Context context){
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void logScreen(String screen, Map<Integer,String> customDimension){

        Logger.logInfo(TAG, "sendScreen screenName:" + screen + " customDimension:" + customDimension);

        Bundle bundle = new Bundle();
        // The screen goes in a "screen" parameter of a select-content event, not as a Firebase
        // screen view.
        bundle.putString("screen", screen);
        addDimensions(bundle, customDimension);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }


    public static void logViewItem(String action, Map<Integer,String> customDimension) {

        Logger.logInfo(TAG, "sendEventLog event:" + action + " customDimension:" + customDimension);

        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        addDimensions(bundle, customDimension);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public static void logCustomEvent(String event, Map<Integer,String> customDimension){

        Logger.logInfo(TAG, "logEvent event:" + event + " customDimension:" + customDimension);

        Bundle bundle = new Bundle();
        addDimensions(bundle, customDimension);
        // The event name is used as given, and the bundle holds only dimension parameters, with no
        // action.
        firebaseAnalytics.logEvent(event, bundle);
    }

    private static void addDimensions(Bundle bundle, Map<Integer,String> customDimension){

        if(customDimension == null) return;

        for(Integer key : customDimension.keySet()) {
            String value = customDimension.get(key);

            // The Integer key is unboxed for these comparisons. For example, {1:"42", 3:r} puts
            // content "42" in the bundle and sets the role property to r, and any other index is
            // ignored.
            if(key == AnalyticsLogger.CustomDimension.ID.getValue()) {
                bundle.putString("content", value);
            } else if(key == AnalyticsLogger.CustomDimension.CATEGORY.getValue()) {
                bundle.putString("category", value);
            } else if(key == AnalyticsLogger.CustomDimension.USER_TYPE.getValue()) {
                // The role is set as a user property rather than a bundle parameter, so it also
                // applies to later events.
                firebaseAnalytics.setUserProperty("role", value);
            }
        }
    }

    public static void setScreenName(Activity activity, String screen){

        Logger.logInfo(TAG, "setScreenName activity:" + activity +" screen:" + screen);

        // Unlike logScreen, this sets Firebase's current screen for the given activity, with no
        // class override.
        firebaseAnalytics.setCurrentScreen(activity, screen, null /* class override */);
    }
}
