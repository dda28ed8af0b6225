/*
 * Keeps the login state in UserPreferences and a tracking cookie, and holds an in-memory profile
 * on a single enum instance. saveLogin stores a new token pair and marks the user registered,
 * while updateAccessToken replaces only the access token. Either one flips the logged-in flag from
 * false to true once, recording a login date and fetching the current user. clearSession resets
 * the tokens, status, flag and cached user data.
 */
package calnofen.jp.calnofen.domain.startup;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.content.ContentItem;
import calnofen.jp.calnofen.domain.model.dto.AccessTokenDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.TokenDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.enumtype.CalnofenRoleType;
import calnofen.jp.calnofen.domain.model.enumtype.RegistrationStatus;
import calnofen.jp.calnofen.util2.CookieUtils;
import calnofen.jp.calnofen.util2.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public enum AuthSession {
    INSTANCE;

    /**
     * Held only in memory: it is not saved to preferences, and clearSession does not reset it.
     */
    private ContentItem profile;

    public static void saveLogin(TokenDto token, final String userId) {
        UserPreferences prefs = UserPreferences.getInstance(App.getContext());

        prefs.setRefreshToken(token.getRefreshToken());
        prefs.setAccessToken(token.getAccessToken());
        // A new token login blanks the stored Twitter and Instagram credentials.
        PrefsHelper.putString(App.getContext(), "twitter_token", "");
        PrefsHelper.putString(App.getContext(), "twitter_secret", "");
        PrefsHelper.putString(App.getContext(), "insta_token", "");
        prefs.setRegisterStatus(RegistrationStatus.Regstered);

        // Registration status was set just above, so this check reads that value.
        if (isRegistered()) {
            // A null userId skips the cookie but does not stop the first-login steps.
            if (userId != null) CookieUtils.setCookie(userId);
            // This block runs only while the logged-in flag is false, and it then sets the flag to
            // true.
            if (!isLoggedIn()) {
                prefs.setLoggedIn(true);
                // SimpleDateFormat's no-argument form uses the default locale's pattern, so the
                // stored string depends on the device locale.
                prefs.setFinalLoginDateForReview(new SimpleDateFormat().format(new Date()));
                // Sends a contributor sign-in event only for Arinest or specialist roles. Failures
                // and server errors are ignored.
                new UserRemoteService().getCurrentUser(new ApiCallback<UserCompleteDto>() {
                    @Override
                    public void onSuccess(UserCompleteDto user) {
                        if(CalnofenRoleType.isArinest(user.getRole()) || CalnofenRoleType.isSpecialist(user.getRole())) {
                            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SIGN_IN_UP, AnalyticsLogger.EventAction.SIGN_IN_CONTRIBUTOR);
                        }
                    }
                    @Override
                    public void onFailure(Throwable t) {}
                    @Override
                    public void onServerError(ServerErrorResponseDto err) {}
                });
            }
        }
    }

    /**
     * Keeps the refresh token, status and cookie, so the first-login steps run only for a user who
     * is already registered.
     */
    public static void updateAccessToken(AccessTokenDto token) {
        UserPreferences prefs = UserPreferences.getInstance(App.getContext());
        prefs.setAccessToken(token.getAccessToken());

        if (isRegistered()) {
            if (!isLoggedIn()) {
                prefs.setLoggedIn(true);
                prefs.setFinalLoginDateForReview(new SimpleDateFormat().format(new Date()));
                new UserRemoteService().getCurrentUser(null);
            }
        }
    }

    public static void setTrackingUser(String userId) {
        CookieUtils.setCookie(userId);
    }

    /**
     * After this, both checks below return false, and the next saveLogin runs the first-login
     * steps again.
     */
    public static void clearSession() {
        UserPreferences.getInstance(App.getContext()).setRefreshToken("");
        UserPreferences.getInstance(App.getContext()).setAccessToken("");
        UserPreferences.getInstance(App.getContext()).setRegisterStatus(RegistrationStatus.None);
        UserPreferences.getInstance(App.getContext()).setLoggedIn(false);
        UserPreferences.getInstance(App.getContext()).setUserProfile(null);
        UserPreferences.getInstance(App.getContext()).setUserDetail(null);
        CookieUtils.clearCookies();
    }

    public static boolean isLoggedIn() {
        return UserPreferences.getInstance(App.getContext()).getLoggedIn();
    }

    public static boolean isRegistered() {
        return UserPreferences.getInstance(App.getContext()).getRegisterStatus() == RegistrationStatus.Regstered;
    }

    public ContentItem getProfile() {
        return profile;
    }

    public void setProfile(ContentItem profile) {
        this.profile = profile;
    }
}
