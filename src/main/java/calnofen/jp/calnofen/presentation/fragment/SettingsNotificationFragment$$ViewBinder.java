/*
 * Attaches the notification settings views of a SettingsNotificationFragment to its fields and
 * clears them again. bind looks up seven views by id. It casts the error layout and the five
 * switches to their field types, and stores the activity-notification section as a plain View.
 * unbind sets all seven fields to null. Any missing id makes findRequiredView fail at bind time,
 * so the layout must contain every one of them.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;
import android.widget.Switch;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;

import butterknife.ButterKnife;

public class SettingsNotificationFragment$$ViewBinder<T extends SettingsNotificationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.included_error_view_layout, "field 'mErrorViewLayout'");
        target.mErrorViewLayout = finder.castView(view, R.id.included_error_view_layout, "field 'mErrorViewLayout'");
        view = finder.findRequiredView(source, R.id.sw_notification_information, "field 'swNotificationInformation'");
        target.swNotificationInformation = finder.castView(view, R.id.sw_notification_information, "field 'swNotificationInformation'");
        view = finder.findRequiredView(source, R.id.sw_notification_recommend, "field 'swNotificationRecommend'");
        target.swNotificationRecommend = finder.castView(view, R.id.sw_notification_recommend, "field 'swNotificationRecommend'");
        view = finder.findRequiredView(source, R.id.sw_notification_like_article, "field 'swNotificationLikeArticle'");
        target.swNotificationLikeArticle = finder.castView(view, R.id.sw_notification_like_article, "field 'swNotificationLikeArticle'");
        view = finder.findRequiredView(source, R.id.sw_notification_pv_article, "field 'swNotificationPvArticle'");
        target.swNotificationPvArticle = finder.castView(view, R.id.sw_notification_pv_article, "field 'swNotificationPvArticle'");
        view = finder.findRequiredView(source, R.id.sw_notification_like_photo, "field 'swNotificationLikePhoto'");
        target.swNotificationLikePhoto = finder.castView(view, R.id.sw_notification_like_photo, "field 'swNotificationLikePhoto'");
        view = finder.findRequiredView(source, R.id.notification_settings_activity, "field 'viewNotificationSettingsActivity'");
        // No cast is needed because the field is declared as View, so any widget type under this
        // id is accepted.
        target.viewNotificationSettingsActivity = view;
    }

    @Override
    public void unbind(T target) {
        target.mErrorViewLayout = null;
        target.swNotificationInformation = null;
        target.swNotificationRecommend = null;
        target.swNotificationLikeArticle = null;
        target.swNotificationPvArticle = null;
        target.swNotificationLikePhoto = null;
        target.viewNotificationSettingsActivity = null;
    }
}
