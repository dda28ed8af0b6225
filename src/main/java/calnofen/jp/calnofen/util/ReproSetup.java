/*
 * Connects the app to Repro: setupRepro starts the SDK with the token resource, sets the user id
 * from the stored original UUID when present, writes base profile values, registers an activity
 * counter and fills the screen-name table. The other methods push profile attributes (login state,
 * role, birthday and age segment, gender, SNS links, last liked categories, like counts) and
 * screen events. trackScreen depends on the table that setupRepro fills last, so a name tracked
 * before then is sent unmapped. ActivityCounter calls sendLikeCounts each time the last started
 * activity stops.
 */
package calnofen.jp.calnofen.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.CategoryDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.UserLikesCountDto;
import calnofen.jp.calnofen.domain.model.enumtype.GenderType;
import calnofen.jp.calnofen.domain.model.enumtype.SnsContentType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger.ScreenName;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.util2.AppVersionHelper;
import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.util2.PrefsHelper;

import io.repro.android.Repro;

import org.apache.commons.lang.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReproSetup {

    public static final String LOG_TAG = ReproSetup.class.getSimpleName();

    public static void setupRepro(Application application) {
        Repro.setup(application, application.getString(R.string.repro_token));
        // A missing or empty UUID leaves the user id unset.
        if (!StringUtils.isEmpty(UserPreferences.getInstance(application).getOriginalUuid())) {
            Repro.setUserID(UserPreferences.getInstance(application).getOriginalUuid());
        }
        syncUserProfile(application);
        application.registerActivityLifecycleCallbacks(new ActivityCounter());
        registerScreenNames();
    }

    /**
     * Static table from AnalyticsLogger screen titles to the event names sent to Repro, filled by
     * registerScreenNames and read by trackScreen.
     */
    private static final Map<String, String> screenNames = new HashMap<>();

    // 画面名からReproのイベント名への対応表
    private static void registerScreenNames() {
        // Clearing first means the table holds exactly the pairs below after each call.
        screenNames.clear();

        screenNames.put(ScreenName.TUTORIAL_LIST.getTitle(), "tutorial list");
        screenNames.put(ScreenName.ARTICLE_LIST.getTitle(), "article list");
        screenNames.put(ScreenName.ARTICLE.getTitle(), "article");
        screenNames.put(ScreenName.PHOTO.getTitle(), "photo");
        screenNames.put(ScreenName.LIKE_LIST.getTitle(), "like list");
        screenNames.put(ScreenName.SEARCH.getTitle(), "search");
        screenNames.put(ScreenName.SEARCH_RESULT.getTitle(), "search result");
        screenNames.put(ScreenName.SPECIALIST_PROFILE.getTitle(), "specialist profile");
        screenNames.put(ScreenName.ARINEST_PROFILE.getTitle(), "arinest profile");
        screenNames.put(ScreenName.GENERAL_PROFILE.getTitle(), "general profile");
        screenNames.put(ScreenName.MY_PAGE.getTitle(), "my page");
        screenNames.put(ScreenName.USER_PAGE.getTitle(),"user page");
        screenNames.put(ScreenName.SETTING.getTitle(), "setting");
        screenNames.put(ScreenName.SIGN_IN_UP.getTitle(), "sign in up");
        screenNames.put(ScreenName.EMAIL_REGISTER.getTitle(), "EmailRegister");
        screenNames.put(ScreenName.EMAIL_LOGIN.getTitle(), "EmailLogin");
        screenNames.put(ScreenName.WEB_BROWSER.getTitle(), "WebBrowser");
        screenNames.put(ScreenName.NOTIFICATION.getTitle(), "notification");

        screenNames.put(ScreenName.SETTING_PUSH.getTitle(), "SettingPush");
    }

    public static void syncUserProfile(Context context) {
        // The "repro_init" flag makes the three ON defaults be written only once per preferences
        // store, so later changes to those attributes are not overwritten on each start; the app
        // version is written on every call.
        boolean isInit = PrefsHelper.getBoolean(context, "repro_init", false);

        if (!isInit) {
            Repro.setStringUserProfile("new_contents", "ON");
            Repro.setStringUserProfile("recommend", "ON");
            Repro.setStringUserProfile("push setting", "ON");

            PrefsHelper.putBoolean(context, "repro_init", true);
        }

        Repro.setStringUserProfile("app version", AppVersionHelper.getVersionName(context));
        //アプリバージョン(Repro)
    }

    /**
     * Formats a boolean as the "ON" or "OFF" string used for switch-like profile values.
     */
    public static class OnOffFormat {
        public static String toOnOff(boolean isOn) {
            return isOn ? "ON" : "OFF";
        }
    }

    public static void setUserProfile(Context context, UserCompleteDto user) {
        // Any exception, such as a birthday that does not parse as yyyy-MM-dd, is only logged and
        // skips every attribute after the point of failure, including gender and SNS.
        try {
            // With a null user only this attribute is sent, using the not-logged-in string.
            Repro.setStringUserProfile("login", context.getString(user != null ? R.string.repro_login_done : R.string.repro_login_undone));

            if (user != null) {
                Repro.setIntUserProfile("role", user.getRole());

                if (!StringUtils.isEmpty(user.getBirthday())) {
                    // 生年月日をパース
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
                    Date birthday = sdf.parse(user.getBirthday());

                    Repro.setDateUserProfile("birth", birthday);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(birthday);
                    Repro.setIntUserProfile("birth month", calendar.get(Calendar.MONTH) + 1); // 月は0始まりなので+1

                    // 年齢層を計算
                    int years = yearsBetween(birthday, new Date());
                    String ageSegment;
                    // Ages under 10 and 60 or over get fixed labels; the rest get their decade
                    // plus a first- or second-half label, so 34 gives decade 30 with the
                    // first-half string and 37 gives 30 with the second-half string.
                    if(years < 10) {
                        ageSegment = context.getString(R.string.repro_age_segment_under_10);
                    } else if (years >= 60) {
                        ageSegment = context.getString(R.string.repro_age_segment_over_60);
                    } else {
                        // 前半か後半かによってフォーマットを変える
                        String half;
                        if (years % 10 < 5) {
                            half = context.getString(R.string.repro_age_segment_half_before);
                        } else {
                            half = context.getString(R.string.repro_age_segment_half_after);
                        }
                        int segment = years / 10 * 10;
                        ageSegment = context.getString(R.string.repro_age_segment, segment, half);
                    }

                    Repro.setStringUserProfile("age segment", ageSegment);
                }

                if (!StringUtils.isEmpty(user.getGender())) {
                    GenderType gender = GenderType.fromStringValue(user.getGender());
                    // Only MALE (1) and FEMALE (2) set a value; any other gender type sends
                    // nothing.
                    switch (gender) {
                        case MALE:
                            Repro.setIntUserProfile("gender", 1);
                            break;
                        case FEMALE:
                            Repro.setIntUserProfile("gender", 2);
                            break;
                    }
                }

                // SNS連携
                if (user.getSns() != null) {
                    // Each flag is ON when the user has a non-empty value for that SNS type and
                    // OFF otherwise; with no SNS data at all, neither is sent.
                    Repro.setStringUserProfile("sns_twitter", OnOffFormat.toOnOff(!StringUtils.isEmpty(user.getSns(SnsContentType.TWITTER.getValue()))));
                    Repro.setStringUserProfile("sns_instagram", OnOffFormat.toOnOff(!StringUtils.isEmpty(user.getSns(SnsContentType.INSTAGRAM.getValue()))));
                }

            }
        } catch (Exception e) {
            Logger.logVerbose(LOG_TAG, e.getMessage());
        }
    }

    /**
     *
     * @param d1 生年月日
     * @param d2 現在日時
     */
    public static int yearsBetween(Date d1, Date d2){
        // Both dates become yyyyMMdd integers, and their difference divided by 10000 counts whole
        // years, adding the last one only once the month and day are reached: 19900615 to 20240614
        // gives 339999 / 10000 = 33, while to 20240615 it gives 34.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
        return (Integer.parseInt(sdf.format(d2)) - Integer.parseInt(sdf.format(d1))) / 10000;
    }

    public static void setLastArticleLikeCategory(CategoryDto category) {
        // A null category is ignored and nothing is sent.
        if (category != null)
            Repro.setStringUserProfile("last article like category", category.getEnglishName());
    }

    public static void setLastPhotoLikeCategory(CategoryDto category) {
        if (category != null)
            Repro.setStringUserProfile("last photo like category", category.getEnglishName());
    }

    public static void sendLikeCounts() {
        // Each call uses a new service to fetch the totals; server errors are ignored and failures
        // only logged, so the profile keeps its earlier counts in both cases.
        UserRemoteService service = new UserRemoteService();
        service.getLikesCount(new ApiCallback<UserLikesCountDto>() {
            @Override
            public void onSuccess(UserLikesCountDto dto) {
                Repro.setIntUserProfile("like article num", dto.getTotalLikeArticlesCount());
                Repro.setIntUserProfile("like photo num", dto.getTotalLikePhotosCount());
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.logVerbose(LOG_TAG, t.getMessage());
            }

            @Override
            public void onServerError(ServerErrorResponseDto serverError) {
            }
        });
    }

    public static void trackScreen(String screenName) {
        // A name missing from the table, or mapped to an empty string, is tracked as given.
        String title = screenNames.get(screenName);
        if (!StringUtils.isEmpty(title))
            Repro.track(title);
        else
            // 未登録の画面名はそのまま送る
            Repro.track(screenName);
    }

    /**
     * Counts activities between onStart and onStop across the whole application.
     */
    private static class ActivityCounter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        /**
         * Moving from activity A to B starts B before A stops, so the count goes 1, 2, 1 and never
         * reaches 0 in between; it drops to 0 only when the last visible activity stops.
         */
        private int startedActivityCount;

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivityCount--;

            // Each drop to zero sends one like-count request.
            if (startedActivityCount == 0) {
                sendLikeCounts();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
