/*
 * Contract for the home screen's navigation and search. It covers opening the drawer,
 * notifications, search, news, settings and account screens, and showing keyword completions and
 * search results. It also shows a notification badge count and switches the menu header between
 * its logged-in and logged-out forms.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.KeywordsCompletionDto;
import calnofen.jp.calnofen.presentation.event.ViewEvent;

import java.util.List;

public interface HomeView extends BaseView {
    void openNavigationDrawer();

    void openNotificationList();

    void openSearch();

    void submitForm();

    void openNews();

    void showCompletions(final List<KeywordsCompletionDto> keywordsCompletionDtos);

    void showSearchResults(final ViewEvent viewEvent);

    void showNotificationBadgeCount(final int count);

    void showTrending();

    void shareContent();

    void navigateBack();

    void showLoggedInMenuHeader();

    void showLoggedOutMenuHeader();

    void openMyPage();

    void openRegister();

    void openMain();

    void openSettings();

    void openEtc();
}
