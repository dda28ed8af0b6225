/*
 * Sends screen views and events to three analytics sinks in turn: the Google Analytics tracker
 * held by App, ReproSetup and FirebaseLogger. Every overload reduces to one screen method or one
 * event method. Each of these readies the custom-dimension map, optionally adds the user's role,
 * logs the call and then sends. Custom dimensions are maps from the integer indexes in
 * CustomDimension to strings, built with createDimension and putDimension. FirebaseLogger.init
 * must already have run, because both send paths end in FirebaseLogger calls.
 */
package calnofen.jp.calnofen.domain.startup;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.enumtype.CalnofenRoleType;
import calnofen.jp.calnofen.util.ReproSetup;
import calnofen.jp.calnofen.util2.Logger;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsLogger {

	private static final String TAG = AnalyticsLogger.class.getSimpleName();

	/**
	 * Public and non-final. The click prefix is computed once at class load, so a later change to
	 * adEventPrefix does not change adEventClickPrefix.
	 */
	public static String adEventPrefix = "adEvent_";
	public static String adEventClickPrefix = adEventPrefix + "click_";

	/**
	 * No extra dimensions, but the role dimension is still added because sendRoleToFLog is passed
	 * as true.
	 */
	public static void sendScreenLog(AnalyticsLogger.ScreenName screenName) {
		sendScreenLog(screenName.getTitle(), null, true);
	}

	/**
	 * A map passed here is filled in place, so the caller's map also gains the role entry.
	 */
	public static void sendScreenLog(AnalyticsLogger.ScreenName screenName, Map<Integer,String> customDimension){
		sendScreenLog(screenName.getTitle(), customDimension, true);
	}

	/**
	 * A null map is replaced by an empty one, so the loop below never sees null. When
	 * sendRoleToFLog is true, addUserRole writes into this same map, and the role then reaches
	 * both Google Analytics and Firebase.
	 */
	public static void sendScreenLog(String screenName, Map<Integer,String> customDimension, boolean sendRoleToFLog){
		if (customDimension == null) customDimension = new HashMap<>();
		if (sendRoleToFLog) addUserRole(customDimension);

		Logger.logInfo(TAG, "sendScreenLog screenName:\"" + screenName + "\" customDimension:" + customDimension);

		com.google.android.gms.analytics.Tracker t = App.getInstance().getTracker();
		// The screen name is set on the tracker itself, so it also applies to this tracker's later
		// hits, including events sent with no screen name.
		t.setScreenName(screenName);

		com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder hitBuilder = new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder();
		// Null or empty values are dropped only for Google Analytics. For example, {1:"42", 2:""}
		// sends only dimension 1 here, while Firebase still gets both entries.
		for(Integer key : customDimension.keySet()) {
			String customValue = customDimension.get(key);
			if(!org.apache.commons.lang.StringUtils.isEmpty(customValue)) {
				hitBuilder.setCustomDimension(key, customValue);
			}
		}
		t.send(hitBuilder.build());


		// Repro receives only the name, while FirebaseLogger receives the name together with the
		// unfiltered map.
		ReproSetup.trackScreen(screenName);

		FirebaseLogger.logScreen(screenName, customDimension);
	}

	/**
	 * These deprecated overloads pass a null screen name, so the tracker keeps whichever screen it
	 * last had.
	 */
	@Deprecated
	public static void sendEventLog(AnalyticsLogger.EventAction event){
		sendEventLog(null, AnalyticsLogger.EventCategory.EVENT.getLabel(), event.getLabel(),
				null, null, null, true);
	}

	@Deprecated
	public static void sendEventLog(AnalyticsLogger.EventAction event, Map<Integer, String> customDimension){
		sendEventLog(null, AnalyticsLogger.EventCategory.EVENT.getLabel(), event.getLabel(),
				null, null, customDimension, true);
	}

	/**
	 * A null event is accepted here and becomes a null action, which the core method drops with a
	 * verbose log.
	 */
	public static void sendEventLog(AnalyticsLogger.ScreenName screenName, AnalyticsLogger.EventAction event){
		sendEventLog(screenName.getTitle(), AnalyticsLogger.EventCategory.EVENT.getLabel(), event == null ? null : event.getLabel(),
				null, null, null, true);
	}

	/**
	 * event and screenName must be non-null, because getLabel and getTitle are called on them.
	 */
	public static void sendEventLog(AnalyticsLogger.ScreenName screenName, AnalyticsLogger.EventAction event, Map<Integer, String> customDimension){
		sendEventLog(screenName.getTitle(), AnalyticsLogger.EventCategory.EVENT.getLabel(), event.getLabel(),
				null, null, customDimension, true);
	}

	/**
	 * Takes the action as a plain string instead of an EventAction label.
	 */
	public static void sendEventLog(AnalyticsLogger.ScreenName screenName, String event){
		sendEventLog(screenName.getTitle(), AnalyticsLogger.EventCategory.EVENT.getLabel(), event,
				null, null, null, true);
	}

	public static void sendEventLog(AnalyticsLogger.ScreenName screenName, String event, Map<Integer, String> customDimension){
		sendEventLog(screenName.getTitle(), AnalyticsLogger.EventCategory.EVENT.getLabel(), event,
				null, null, customDimension, true);
	}

	/**
	 * @param screenName null指定したらスクリーン指定しない
	 */
	public static void sendEventLog(String screenName, String category, String action,
									String label, Long value, Map<Integer, String> customDimension, boolean sendRoleToFLog){

		// Every sink keys on the action, so a call without one sends nothing and leaves the
		// caller's map untouched.
		if(action == null) {
			Logger.logVerbose(TAG, "sendEventLog action is null");
			return;
		}

		// The map is readied as in sendScreenLog: null becomes an empty map, and the role is added
		// in place when requested.
		if (customDimension == null) customDimension = new HashMap<>();
		if (sendRoleToFLog) addUserRole(customDimension);

		Logger.logInfo(TAG, "sendEventLog screenName:\"" + screenName + "\" category:\"" + category + "\" action:\"" + action + "\" label:\"" + label + "\" customDimension:" + customDimension);

		com.google.android.gms.analytics.Tracker t = App.getInstance().getTracker();
		// Set screen name.
		if(!org.apache.commons.lang.StringUtils.isEmpty(screenName)) {
			// A null or empty screen name leaves the tracker's earlier screen name in force for
			// this event.
			t.setScreenName(screenName);
		} else Logger.logVerbose(TAG, "sendEventLog screen is null");


		// Build and send an Event.
		com.google.android.gms.analytics.HitBuilders.EventBuilder event = new com.google.android.gms.analytics.HitBuilders.EventBuilder();
		// Category, action and label are set only when non-empty, and value only when non-null, so
		// unset fields stay out of the hit.
		if(!org.apache.commons.lang.StringUtils.isEmpty(category)) {
			event.setCategory(category);
		}

		// An empty action passes the null check above and is left off the hit, yet it still goes
		// on to Repro and Firebase.
		if(!org.apache.commons.lang.StringUtils.isEmpty(action)) {
				event.setAction(action);
		}

		if(!org.apache.commons.lang.StringUtils.isEmpty(label)) {
				event.setLabel(label);
		}

		if(value != null) {
				event.setValue(value.longValue());
		}

		// Empty values are skipped here as for screen views, but Firebase still receives them.
		for(Integer key : customDimension.keySet()) {
			String customValue = customDimension.get(key);
			if(!org.apache.commons.lang.StringUtils.isEmpty(customValue)) {
					event.setCustomDimension(key, customValue);
			}
		}

		t.send(event.build());

		// Repro gets the action label as its screen, not the screen name.
		ReproSetup.trackScreen(action);
		FirebaseLogger.logViewItem(action, customDimension);

		// Article swipe and click actions also count as a page view. For example, "article click
		// hair" is in articleActionLabels, so "pv_count" is logged as well, but "reach end of
		// article" is not.
		if (FirebaseLogger.articleActionLabels.contains(action)) {
			FirebaseLogger.logCustomEvent("pv_count", customDimension);
		}
	}

	/**
	 * Puts the stored profile's role name under index 3 (USER_TYPE), replacing any value already
	 * there. When no profile is stored, nothing is added.
	 */
	private static void addUserRole(Map<Integer,String> customDimension){
		Integer key = CustomDimension.USER_TYPE.getValue();
		UserCompleteDto userComplete = UserPreferences.getInstance(App.getContext()).getUserProfile();
		if(userComplete != null) {
			customDimension.put(key, CalnofenRoleType.fromIntValue(userComplete.getRole()).name());
		}
	}

	/**
	 * Returns a new map with one entry. For example, createDimension(ID, "42") gives {1:"42"}.
	 */
	public static Map<Integer,String> createDimension(AnalyticsLogger.CustomDimension key, String value){
		Map<Integer,String> dimension = new HashMap<>();
		putDimension(dimension, key, value);
		return dimension;
	}

	/**
	 * Stores value under the key's integer index and replaces any earlier value for that index.
	 */
	public static void putDimension(Map<Integer,String> dimension, AnalyticsLogger.CustomDimension key, String value){
		if(dimension == null) dimension = new HashMap<>();
		dimension.put(key.getValue(), value);
	}

	/**
	 * Each constant maps to a string resource, and the resource's text, not the constant name, is
	 * sent as the screen name.
	 */
	public enum ScreenName {
		TUTORIAL_LIST(R.string.analytics_tutorial_list),
		ARTICLE_LIST(R.string.analytics_article_list),
		ARTICLE(R.string.analytics_article),
		PHOTO(R.string.analytics_photo),
		LIKE_LIST(R.string.analytics_like_list),
		SEARCH(R.string.analytics_search),
		SEARCH_RESULT(R.string.analytics_search_result),
		SPECIALIST_PROFILE(R.string.analytics_specialist_profile),
		ARINEST_PROFILE(R.string.analytics_arinest_profile),
		GENERAL_PROFILE(R.string.analytics_general_profile),
		MY_PAGE(R.string.analytics_my_page),
		USER_PAGE(R.string.analytics_user_page),
		SETTING(R.string.analytics_setting),
		SIGN_IN_UP(R.string.analytics_sign_in_up),
		EMAIL_REGISTER(R.string.analytics_email_register),
		EMAIL_LOGIN(R.string.analytics_email_login),
		WEB_BROWSER(R.string.analytics_web_browser),
		NOTIFICATION(R.string.analytics_notification),
		SETTING_PUSH(R.string.analytics_setting_push),
		;

		private String title;
		private int titleResId;

		/**
		 * The title is read once, when the enum is first used, so App.getContext() must not return null by
		 * then. Later changes to the string resource are not seen.
		 */
		ScreenName(int title) {
			this.title = App.getContext().getString(title);
			this.titleResId = title;
		}

		public String getTitle() {
			return this.title;
		}
	}

	/**
	 * There is only one category, and every convenience overload sends it as the event category.
	 */
	public enum EventCategory {
		EVENT("Event");

		private String label;

		EventCategory(String label) {
			this.label = label;
		}

		public String getLabel() {
			return this.label;
		}
	}

	/**
	 * Each label is the exact action string that every sink receives. Changing a label changes the
	 * reported event name and, for the article swipe and click entries, the page-view match in
	 * FirebaseLogger.
	 */
	public enum EventAction {

		TUTORIAL_LIST("tutorial list"),

		ARTICLE_SWIPE_NEW("article swipe new"),
		ARTICLE_CLICK_NEW("article click new"),
		ARTICLE_SWIPE_HAIR("article swipe hair"),
		ARTICLE_CLICK_HAIR("article click hair"),
		ARTICLE_SWIPE_NAIL("article swipe nail"),
		ARTICLE_CLICK_NAIL("article click nail"),
		ARTICLE_SWIPE_MAKE("article swipe make"),
		ARTICLE_CLICK_MAKE("article click make"),
		ARTICLE_SWIPE_FASHION("article swipe fashion"),
		ARTICLE_CLICK_FASHION("article click fashion"),
		ARTICLE_SWIPE_LIFESTYLE("article swipe lifestyle"),
		ARTICLE_CLICK_LIFESTYLE("article click lifestyle"),
		ARTICLE_SWIPE_LOVE("article swipe love"),
		ARTICLE_CLICK_LOVE("article click love"),
		ARTICLE_SWIPE_RANKING("article swipe ranking"),
		ARTICLE_CLICK_RANKING("article click ranking"),
		ARTICLE_SWIPE_PICKUP("article swipe pickup"),
		ARTICLE_CLICK_PICKUP("article click pickup"),

		/**
		 * The label contains a %s placeholder, and getLabel returns it as written without filling
		 * it in.
		 */
		ARTICLE_SCROLL("article scroll %s"),
		ARTICLE_10_SECONDS("article 10seconds"),
		REACH_END_OF_ARTICLE("reach end of article"),
		REACH_END_OF_SCREEN("reach end of screen"),
		// カテゴリから記事に飛んだとき
		ARTICLE_FROM_ARTICLE_LIST_NEW("article from article list new"),
		ARTICLE_FROM_ARTICLE_LIST_HAIR("article from article list hair"),
		ARTICLE_FROM_ARTICLE_LIST_NAIL("article from article list nail"),
		ARTICLE_FROM_ARTICLE_LIST_MAKE("article from article list make"),
		ARTICLE_FROM_ARTICLE_LIST_FASHION("article from article list fashion"),
		ARTICLE_FROM_ARTICLE_LIST_LIFESTYLE("article from article list lifestyle"),
		ARTICLE_FROM_ARTICLE_LIST_LOVE("article from article list love"),
		ARTICLE_FROM_ARTICLE_LIST_RANKING("article from article list ranking"),
		ARTICLE_FROM_ARTICLE_LIST_PICKUP("article from article list pickup"),
		ARTICLE_FROM_ARTICLE_DETAIL_RELATED("article from article detail related"),
		ARTICLE_FROM_ARTICLE_DETAIL_SAME_CATEGORY_RANKING("article from article detail same category ranking"),
		// 同じライタ
		ARTICLE_FROM_ARTICLE_DETAIL_SAME_WRITER("article from article detail same writer"),
		ARTICLE_FROM_SEARCH("article from search"),
		ARTICLE_FROM_USER_PAGE("article from user page"),
		ARTICLE_FROM_SALON("article from salon"),
		ARTICLE_FROM_LIKE_LIST("article from like list"),

		ARTICLE_FROM_SEARCH_BY_SEARCH("article from search by search"),
		ARTICLE_FROM_SEARCH_BY_SUGGEST("article from search by suggest"),
		ARTICLE_FROM_SEARCH_BY_HISTORY("article from search by history"),
		ARTICLE_FROM_SEARCH_BY_KEYWORD("article from search by keyword"),

		ARTICLE_FROM_NOTICE_LIST("article from notice list"),

		KEYWORD("keyword"),
		ITEM("item"),
		WRITER("writer"),
		LINK("link"),

		// シェアアイコン押下
		ARTICLE_SHARE_ICON("article share icon"),
		// シェアボタン押下
		ARTICLE_SHARE_TW("article share tw"),
		ARTICLE_SHARE_LINE("article share line"),
		ARTICLE_SHARE_FB("article share fb"),

		PHOTO_FROM_ARTICLE_DETAIL("photo from article detail"),
		PHOTO_FROM_USER("photo from user page"),
		PHOTO_FROM_LIKE("photo from like"),

		// シェアアイコン押下
		PHOTO_SHARE_ICON("photo share icon"),
		// シェアボタン押下
		PHOTO_SHARE_TW("photo share tw"),
		PHOTO_SHARE_LINE("photo share line"),
		PHOTO_SHARE_FB("photo share fb"),

		// トータルいいね
		TOTAL_LIKE("total like"),
		// 記事一覧からいいね押下
		ARTICLE_LIST_LIKE("article list like"),
		// 記事詳細いいね
		ARTICLE_DETAIL_LIKE("article detail like"),
		// 記事詳細関連記事いいね
		ARTICLE_DETAIL_LIKE_ASSOCIATED_ARTICLE("article detail like associated article"),
		// 写真いいね
		PHOTO_LIKE("photo like"),
		LIKE_SIGN_IN_BANNER_PV("like sign in banner PV"),
		// いいね一覧から記事を開く
		LIKE_LIST_SWIPE_ARTICLE("like list swipe article"),
		LIKE_LIST_CLICK_ARTICLE("like list click article"),
		// いいね一覧から写真を開く
		LIKE_LIST_SWIPE_PHOTO("like list swipe photo"),
		LIKE_LIST_CLICK_PHOTO("like list click photo"),

		SEARCH_HISTORY_DELETE("search history delete"),
		SEARCH_HISTORY_CLICK("search history click"),
		POPULAR_KEYWORD_CLICK("popular keyword click"),
		PERFORM_SEARCH("perform search"),
		COSME_KEYWORD_CLICK("cosme keyword click"),
		NAIL_KEYWORD_CLICK("nail keyword click"),
		LOVE_KEYWORD_CLICK("love keyword click"),
		HAIR_KEYWORD_CLICK("hair keyword click"),
		FASHION_KEYWORD_CLICK("fashion keyword click"),
		LIFESTYLE_KEYWORD_CLICK("lifestyle keyword click"),

		SPECILALIST_PROFILE_STYLIST_CAREER("specialist profile stylist career"),
		SPECILALIST_PROFILE_SELF_INTRODUCTION("specialist profile Self-introduction"),
		SPECILALIST_PROFILE_CANCEL("specialist profile cancel"),
		SPECILALIST_PROFILE_SAVE("specialist profile save"),
		ARINEST_PROFILE_SELF_INTRODUCTION("arinest profile Self-introduction"),
		ARINEST_PROFILE_NAME("arinest profile name"),
		ARINEST_PROFILE_CANCEL("arinest profile cancel"),
		ARINEST_PROFILE_SAVE("arinest profile save"),
		GENERAL_PROFILE_NICKNAME("general profile nickname"),
		GENERAL_PROFILE_GENDER("general profile gender"),
		GENERAL_PROFILE_BIRTHDAY("general profile birthday"),
		GENERAL_PROFILE_CANCEL("general profile cancel"),
		GENERAL_PROFILE_SAVE("general profile save"),

		MY_POSTED_PHOTOS_TAB_CLICK("my posted photos tab click"),
		MY_POSTED_PHOTOS_CLICK("my posted photos click"),
		MY_POSTED_ARTICLES_TAB_CLICK("my posted articles tab click"),
		MY_POSTED_ARTICLES_CLICK("my posted articles click"),
		SPECIALIST_RESERVE("specialist reserve"),
		SPECIALIST_SALON("specialist salon"),
		ARINEST_SNS("arinest sns"),
		USER_POSTED_PHOTOS_TAB_CLICK("user posted photos tab click"),
		USER_POSTED_ARTICLES_TAB_CLICK("user posted articles tab click"),
		USER_POSTED_PHOTOS_CLICK("user posted photos click"),
		USER_POSTED_ARTICLES_CLICK("user posted articles click"),

		CALNOFEN_NEWS("calnofen news"),
		INTRODUCE_APP("introduce app"),
		APP_REVIEW("app review"),
		SIGN_IN_UP_FROM_SETTING("sign in up from setting"),
		SIGN_IN_UP_FROM_BANNER("sign in up from banner"),
		SIGN_UP("sign up"),
		SIGN_IN_ALL("sign in all"),
		SIGN_IN_CONTRIBUTOR("sign in contributor"),

		NOTIFICATION_PHOTO_CLICK("notification photo click"),

		NOTIFICATION_ARTICLE_CLICK("notification article click"),

		NOTIFICATION_TAP("notification tap"),

		NEW_ARRAIVAL_BUTTON_PV("new arraival button PV"),
		NEW_ARRAIVAL_BUTTON_TAP("new arraival button tap"),
		;

		private String label;

		EventAction(String label) {
			this.label = label;
		}

		public String getLabel() {
			return this.label;
		}
	}

	/**
	 * These indexes go to Google Analytics as custom dimension numbers.
	 * FirebaseLogger.addDimensions matches them to the content and category parameters and to the
	 * role property, and ignores any other index.
	 */
	public enum CustomDimension {
		ID(1),
		CATEGORY(2),
		USER_TYPE(3);

		private int value;

		CustomDimension(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}
}
