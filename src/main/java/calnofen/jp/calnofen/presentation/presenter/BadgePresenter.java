/*
 * Turns the cached notification badge counts from UserPreferences into tab badges on the attached
 * NotificationView, and moves a logged-out user to the service tab. The view comes only from
 * attachView and is read without a null check, so it must be attached before showBadges or
 * refreshUnread. The badge is read from preferences on every call, not held here.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.NotificationBadgeDto;
import calnofen.jp.calnofen.domain.model.enumtype.NotificationListType;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.view.NotificationView;

public class BadgePresenter extends BasePresenter<NotificationView> {
    private NotificationView view;

    @Override
    public void attachView(NotificationView view) {
        this.view = view;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void showBadges() {
        // A missing cached badge ends the call with no view change. Otherwise each tab with a
        // count above zero gets a badge; for example, activity 0 and service 3 badges only the
        // Service tab.
        NotificationBadgeDto badge = UserPreferences.getInstance(App.getContext()).getNotificationBadge();
        if (badge == null) {
            return;
        }

        if (badge.getActivityCount() > 0) {
            view.showTabBadge(NotificationListType.Activity);
        }
        if (badge.getServiceCount() > 0) {
            view.showTabBadge(NotificationListType.Service);
        }
    }

    public void updateTab(NotificationListType listType) {
        NotificationBadgeDto badge = UserPreferences.getInstance(App.getContext()).getNotificationBadge();
        if (badge == null) {
            return;
        }
        // Without a logged-in session, the requested tab is replaced by Service before the switch.
        if (!AuthSession.isLoggedIn()) {
            listType = NotificationListType.Service;
        }
        switch (listType) {
            case Activity:
                if (badge.getActivityCount() > 0) {
                }
                break;
            case Service:
                if (badge.getServiceCount() > 0) {
                }
                break;
        }
    }

    public void refreshUnread() {
        if (!AuthSession.isLoggedIn()) {
            view.selectServiceTab();
        }
    }
}
