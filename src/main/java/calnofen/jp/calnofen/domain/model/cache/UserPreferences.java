/*
 * Process-wide store for the user's tokens, registration state, flags and JSON-encoded objects,
 * backed by PrefsHelper. getInstance keeps one instance and one static Context, so every accessor
 * reads and writes through the Context passed on the first call. Most values follow the same
 * pattern: the getter loads the stored value into a field the first time that field is null, and
 * the setter writes to PrefsHelper before updating the field, so later reads come from memory.
 * Object values are turned into JSON with Gson under a fixed key and parsed back into their DTO
 * class on load.
 */
package calnofen.jp.calnofen.domain.model.cache;

import android.content.Context;

import calnofen.jp.calnofen.util2.PrefsHelper;
import calnofen.jp.calnofen.domain.model.dto.AlreadyReadArticleInfoDto;
import calnofen.jp.calnofen.domain.model.dto.NotificationBadgeDto;
import calnofen.jp.calnofen.domain.model.dto.RequiredVersionInfoDto;
import calnofen.jp.calnofen.domain.model.dto.SearchHistoryDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.UserDetailDto;
import calnofen.jp.calnofen.domain.model.enumtype.RegistrationStatus;
import calnofen.jp.calnofen.presentation.component.TutorialDialog;

import com.google.gson.Gson;

import org.apache.commons.lang.StringUtils;

public class UserPreferences {

    /**
     * Static and assigned only in the constructor, which runs once, so contexts passed to later
     * getInstance calls are ignored.
     */
    private static Context context;
    private static UserPreferences instance;

    /**
     * Private constructor called from the singleton pattern.
     *
     * @param context An instance of context is just needed for establishing the shared preference
     */
    private UserPreferences(Context context) {
        UserPreferences.context = context;
    }

    /**
     * @param context An instance of context is just needed for establishing the shared preference
     * @return An instance of UserPreferences. This will only be instantiated one time
     */
    public static synchronized UserPreferences getInstance(Context context) {
        // The method is synchronized, so the null check and the creation happen under the class
        // lock and two threads cannot both build an instance.
        if (instance == null) {
            instance = new UserPreferences(context);
        }
        return instance;
    }

    /**
     * Null means the token has not been loaded yet. While it stays null, each getRefreshToken call
     * goes back to PrefsHelper.
     */
    private String refreshToken;
    public String getRefreshToken() {
        if (refreshToken == null) {
            refreshToken = PrefsHelper.getString(context, "calnofen_refresh_token");
        }
        return refreshToken;
    }
    /**
     * Storage is written first and the field second, so the in-memory copy matches what was saved.
     */
    public void setRefreshToken(String refreshToken) {
        PrefsHelper.putString(context, "calnofen_refresh_token", refreshToken);
        this.refreshToken = refreshToken;
    }

    private String accessToken;
    public String getAccessToken() {
        if (accessToken == null) {
            accessToken = PrefsHelper.getString(context, "calnofen_access_token");
        }
        return accessToken;
    }
    public void setAccessToken(String accessToken) {
        PrefsHelper.putString(context, "calnofen_access_token", accessToken);
        this.accessToken = accessToken;
    }

    private RegistrationStatus registerStatus;
    public RegistrationStatus getRegisterStatus() {
        if (registerStatus == null) {
            // When no value is stored, the default passed is RegistrationStatus.None's int, which
            // fromIntValue turns back into an enum constant.
            registerStatus = RegistrationStatus.fromIntValue(PrefsHelper.getInt(context, "calnofen_register_status", RegistrationStatus.None.getValue()));
        }
        return registerStatus;
    }
    /**
     * status must be non-null, because its getValue is called before anything is stored.
     */
    public void setRegisterStatus(RegistrationStatus status) {
        PrefsHelper.putInt(context, "calnofen_register_status", status.getValue());
        this.registerStatus = status;
    }

    private String originalUuid;
    public String getOriginalUuid() {
        if (originalUuid == null) {
            originalUuid = PrefsHelper.getString(context, "original_uuid");
        }
        return originalUuid;
    }
    public void setOriginalUuid(String originalUuid) {
        PrefsHelper.putString(context, "original_uuid", originalUuid);
        this.originalUuid = originalUuid;
    }

    private boolean loggedIn;
    public Boolean getLoggedIn() {
        // Unlike the other getters, this one reads storage on every call and overwrites the field,
        // so the field is never used as a cache. The primitive result is boxed into a Boolean.
        loggedIn = PrefsHelper.getBoolean(context, "calnofen_login_flg", false);
        return loggedIn;
    }
    public void setLoggedIn(boolean loggedIn) {
        PrefsHelper.putBoolean(context, "calnofen_login_flg", loggedIn);
        this.loggedIn = loggedIn;
    }

    private UserCompleteDto userProfile;
    /**
     * Parsed from the JSON under user_profile_json. If nothing is stored, the field stays null,
     * the method returns null, and the next call tries again.
     */
    public UserCompleteDto getUserProfile() {
        if (userProfile == null) {
            String userProfileJson = PrefsHelper.getString(context, "user_profile_json");
            if (userProfileJson != null) {
                Gson gson = new Gson();
                userProfile = gson.fromJson(userProfileJson, UserCompleteDto.class);
            }
        }
        return userProfile;
    }

    public void setUserProfile(UserCompleteDto userProfile) {
        // A null profile is passed to PrefsHelper as null and also resets the field to null, so
        // the next getUserProfile goes back to storage.
        if (userProfile == null) {
            PrefsHelper.putString(context, "user_profile_json", null);
        } else {
            Gson gson = new Gson();
            String userProfileJson = gson.toJson(userProfile);
            PrefsHelper.putString(context, "user_profile_json", userProfileJson);
        }
        this.userProfile = userProfile;
    }

    private UserDetailDto userDetail;
    /**
     * Follows the same path as setUserProfile under user_detail_json: null is passed through as
     * null, and any other value is saved as Gson JSON.
     */
    public void setUserDetail(UserDetailDto userDetail) {
        if (userDetail == null) {
            PrefsHelper.putString(context, "user_detail_json", null);
        } else {
            Gson gson = new Gson();
            String userDetailJson = gson.toJson(userDetail);
            PrefsHelper.putString(context, "user_detail_json", userDetailJson);
        }
        this.userDetail = userDetail;
    }

    private RequiredVersionInfoDto requiredVersionInfo;
    public RequiredVersionInfoDto getRequiredVersionInfo()
    {
        if (requiredVersionInfo == null) {
            String requiredVersionInfoJson = PrefsHelper.getString(context, "required_version_info_json");
            if (requiredVersionInfoJson != null) {
                Gson gson = new Gson();
                requiredVersionInfo = gson.fromJson(requiredVersionInfoJson, RequiredVersionInfoDto.class);
            }
        }
        return requiredVersionInfo;
    }
    public void setRequiredVersionInfo(RequiredVersionInfoDto requiredVersionInfo)
    {
        // Unlike the other object setters, there is no null branch, so a null argument is also
        // handed to Gson.toJson and the result is stored.
        Gson gson = new Gson();
        String json = gson.toJson(requiredVersionInfo);
        PrefsHelper.putString(context, "required_version_info_json", json);
        this.requiredVersionInfo = requiredVersionInfo;
    }

    private NotificationBadgeDto notificationBadge;
    /**
     * Reads the badge JSON under notification_badge_json. Once parsed, the object stays cached in
     * this singleton, and this class has no setter that replaces it.
     */
    public NotificationBadgeDto getNotificationBadge() {
        if (notificationBadge == null) {
            String notificationBadgeJson = PrefsHelper.getString(context, "notification_badge_json");
            if (notificationBadgeJson != null) {
                Gson gson = new Gson();
                notificationBadge = gson.fromJson(notificationBadgeJson, NotificationBadgeDto.class);
            }
        }
        return notificationBadge;
    }

    //---- Tutorial ----//
    public void setDidInitialInfoClick(boolean didClick) {
        // Stores the flag under did_initial_info_click_flg. This class offers no getter for it.
        PrefsHelper.putBoolean(context, "did_initial_info_click_flg", didClick);
    }

    public Boolean getTutorialShown(TutorialDialog.TutorialStep step) {
        // Each tutorial step has its own key, built from its enum ordinal; a step with ordinal 2
        // uses did_show_tutorial_flg2. Reordering the TutorialStep constants would make steps read
        // each other's flags. A step that was never set reads false.
        return PrefsHelper.getBoolean(context, "did_show_tutorial_flg" + step.ordinal(), false);
    }
    public void setTutorialShown(TutorialDialog.TutorialStep step, boolean value) {
        PrefsHelper.putBoolean(context, "did_show_tutorial_flg" + step.ordinal(), value);
    }

    public Boolean getDidLikeTutorial() {
        return PrefsHelper.getBoolean(context, "did_like_tutorial_flg", false);
    }
    public void setDidLikeTutorial(boolean value) {
        PrefsHelper.putBoolean(context, "did_like_tutorial_flg", value);
    }

    public void setFinalLoginDateForReview(String date) {
        // The date stored here gates incrementLoginAfterStartUpCounter, which changes nothing
        // until a date has been saved.
        PrefsHelper.putString(context, "final_login_date_for_review", date);
    }
    public void incrementLoginAfterStartUpCounter() {
        String lastReviewLoginDate = PrefsHelper.getString(context, "final_login_date_for_review");
        // The counter only advances when StringUtils.isEmpty returns false for the stored review date. Otherwise
        // nothing is written.
        if (StringUtils.isEmpty(lastReviewLoginDate)) {
            return;
        }
        // Read-modify-write that starts from 0 when no count is stored: a stored 4 becomes 5.
        int loginCount = PrefsHelper.getInt(context, "login_after_start_up_counter", 0);
        loginCount++;
        PrefsHelper.putInt(context, "login_after_start_up_counter", loginCount);
    }

    private SearchHistoryDto searchHistory;
    /**
     * Same lazy-load pattern for the search history JSON under search_history_json.
     */
    public SearchHistoryDto getSearchHistory() {
        if (searchHistory == null) {
            String searchHistoryJson = PrefsHelper.getString(context, "search_history_json");
            if (searchHistoryJson != null) {
                Gson gson = new Gson();
                searchHistory = gson.fromJson(searchHistoryJson, SearchHistoryDto.class);
            }
        }
        return searchHistory;
    }
    public void setSearchHistory(SearchHistoryDto searchHistory)
    {
        if (searchHistory == null) {
            PrefsHelper.putString(context, "search_history_json", null);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(searchHistory);
            PrefsHelper.putString(context, "search_history_json", json);
        }
        this.searchHistory = searchHistory;
    }

    private AlreadyReadArticleInfoDto alreadyReadArticle;
    /**
     * Same lazy-load pattern for already_read_article_json. A parsed map stays cached until
     * setAlreadyReadArticle replaces it.
     */
    public AlreadyReadArticleInfoDto getAlreadyReadArticle() {
        if (alreadyReadArticle == null) {
            String alreadyReadArticleJson = PrefsHelper.getString(context, "already_read_article_json");
            if (alreadyReadArticleJson != null) {
                Gson gson = new Gson();
                alreadyReadArticle = gson.fromJson(alreadyReadArticleJson, AlreadyReadArticleInfoDto.class);
            }
        }
        return alreadyReadArticle;
    }

    public void setAlreadyReadArticle(AlreadyReadArticleInfoDto alreadyReadArticle) {
        if (alreadyReadArticle == null) {
            PrefsHelper.putString(context, "already_read_article_json", null);
        } else {
            Gson gson = new Gson();
            String alreadyReadArticleJson = gson.toJson(alreadyReadArticle);
            PrefsHelper.putString(context, "already_read_article_json", alreadyReadArticleJson);
        }
        this.alreadyReadArticle = alreadyReadArticle;
    }

}
