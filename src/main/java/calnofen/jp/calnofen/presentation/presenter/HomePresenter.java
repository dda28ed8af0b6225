/*
 * Drives the home screen's HomeView. It keeps the menu header in line with AuthSession, shows the
 * user profile from the cache on attach and from UserRemoteService on resume, forwards keyword
 * completions from KeywordCompletionService, and computes the notification badge count from cached
 * UserPreferences. Most other public methods forward one UI event to one view call and need an
 * attached view. loginViewShown is the only state kept between calls, and only updateLoginState
 * reads and writes it.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.dto.KeywordsCompletionDto;
import calnofen.jp.calnofen.domain.model.dto.NotificationBadgeDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.api.KeywordCompletionService;
import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.event.ViewEvent;
import calnofen.jp.calnofen.presentation.view.HomeView;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeView> {

    private static final String TAG = HomePresenter.class.getSimpleName();
    private HomeView view;
    /**
     * Records which of the two history views is shown, so updateLoginState only switches on a
     * change. It starts false, so a user who is not new gets no showLoggedOutMenuHeader call on the first
     * attach.
     */
    private boolean loginViewShown;

    /**
     * Assigned by HomePresenterMembersInjector. Within this class only loadKeywordCompletions
     * triggers injection, right before it uses this field.
     */
    KeywordCompletionService keywordsRepository;

    @Override
    public void attachView(HomeView view) {
        this.view = view;
        // On attach, a logged-in user's profile is shown from the cache. onResume fetches it from the
        // network instead.
        if (this.view != null) {
            updateLoginState();
            if (AuthSession.isLoggedIn())
                loadUserInfo(true);
        }
    }

    // Switches the view only when the session state differs from what is shown
    public void updateLoginState() {
        if (AuthSession.isLoggedIn()) {
            if (!loginViewShown) {
                view.showLoggedInMenuHeader();
                loginViewShown = true;
            }
        } else {
            if (loginViewShown) {
                view.showLoggedOutMenuHeader();
                loginViewShown = false;
            }
        }
    }

    /**
     * Calls view without a null check, so it must follow attachView with a non-null view.
     */
    public void onResume() {
        updateLoginState();
        if (AuthSession.isLoggedIn())
            loadUserInfo(false);
    }

    public void onPause() {

    }

    public void onRecommendClick() {
        view.openMyPage();
    }

    public void onRecommendHide() {
        view.openRegister();
    }

    public void onCategoryHide() {
        view.openSettings();
    }

    public void onFooterShow() {
        view.openEtc();
    }

    public void onKeywordsShow() {
        view.openNavigationDrawer();
    }

    public void onTagListShow() {
        view.navigateBack();
    }

    public void onSearchHistoryShow() {
        // Only a logged-out user's tap is recorded in UserPreferences as the initial info click.
        // Logged-in users go straight to the notification list.
        if (!AuthSession.isLoggedIn()) {
            UserPreferences.getInstance(App.getContext()).setDidInitialInfoClick(true);
        }
        view.openNotificationList();
    }

    public void onKeywordEmpty() {
        view.openSearch();
    }

    public void onSearchProgressShow() {
        view.submitForm();
    }

    public void onTrendingShow() {
        view.showTrending();
    }

    public void onTrendingHide() {
        view.shareContent();
    }

    public void onSearchProgressHide() {
        view.openNews();
    }

    /**
     * Each call runs injection again, then cancels through keywordsRepository before requesting
     * completions for the new keywords. Failures only hide the loading indicator and show no
     * completions.
     */
    public void loadKeywordCompletions(String keywords) {
        AppComponent.getInstance()
                .inject(this);

        keywordsRepository.cancel();

        keywordsRepository.getKeywordCompletions(new ApiCallback<List<KeywordsCompletionDto>>() {
            @Override
            public void onSuccess(List<KeywordsCompletionDto> data) {
                if (view != null) {
                    view.showCompletions(data);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (view != null) {
                    view.hideLoadingIndicator();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorDto) {
                if (view != null) {
                    view.hideLoadingIndicator();
                }
            }
        }, keywords);
    }

    /**
     * When fromCache is true, it reads the saved profile and skips the view if none is stored.
     * When false, it asks UserRemoteService for the current user.
     */
    private void loadUserInfo(boolean fromCache) {
        if (fromCache) {
            UserCompleteDto userCompleteDto = UserPreferences.getInstance(App.getContext()).getUserProfile();
            if (userCompleteDto != null) {
                ViewEvent viewEvent = new ViewEvent(userCompleteDto);
                view.showSearchResults(viewEvent);
            }
        } else {
            UserRemoteService userService = new UserRemoteService();
            userService.getCurrentUser(new ApiCallback<UserCompleteDto>() {
                @Override
                public void onSuccess(UserCompleteDto data) {
                    // The session is checked again because it may have ended while the request was
                    // in flight. A result that arrives after logout is dropped.
                    if (AuthSession.isLoggedIn()) {
                        if (view != null) {
                            ViewEvent viewEvent = new ViewEvent(data);
                            view.showSearchResults(viewEvent);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }

                @Override
                public void onServerError(ServerErrorResponseDto errorDto) {
                    // Only a 401 is acted on, by clearing the session and sending the view to
                    // openMain. Other server errors and network failures are ignored.
                    if (errorDto.getStatusCode() == 401) {
                        AuthSession.clearSession();
                        if (view != null) {
                            view.openMain();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sums the activity and service counts from the cached badge and caps the total at 99, so 80 +
     * 30 = 110 shows as 99. With no cached badge the count is 0.
     */
    public void refreshBadge() {
        int count;
        NotificationBadgeDto notificationBadgeDto = UserPreferences.getInstance(App.getContext()).getNotificationBadge();
        if (notificationBadgeDto != null) {
            count = notificationBadgeDto.getActivityCount() + notificationBadgeDto.getServiceCount();
            count = count <= 99 ? count : 99;
        } else {
            count = 0;
        }

        view.showNotificationBadgeCount(count);
    }

}
