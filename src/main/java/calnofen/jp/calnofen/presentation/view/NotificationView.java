/*
 * Notification screen contract: switch to the service tab, or put a badge on the tab for a given
 * list type.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.enumtype.NotificationListType;

public interface NotificationView extends BaseView {
    void selectServiceTab();

    void showTabBadge(NotificationListType type);
}
