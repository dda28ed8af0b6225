/*
 * Wires the notification list fragment's six layout views into its fields. bind looks up each id
 * in the source view, requires it to exist and casts it to the field's type, while unbind sets the
 * same six fields back to null. The fragment's show, hide and stopRefreshing callbacks test the
 * view fields they use for null, so after unbind they do nothing. The quoted field names serve
 * only to describe the field in the error raised for a missing or mistyped view.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;

import butterknife.ButterKnife;

public class NotificationListFragment$$ViewBinder<T extends calnofen.jp.calnofen.presentation.fragment.NotificationListFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.noNotificationView, "field 'mNoNotificationView'");
		target.mNoNotificationView = finder.castView(view, R.id.noNotificationView, "field 'mNoNotificationView'");
		view = finder.findRequiredView(source, R.id.noNotificationMessage, "field 'mNoNotificationMessage'");
		target.mNoNotificationMessage = finder.castView(view, R.id.noNotificationMessage, "field 'mNoNotificationMessage'");
		view = finder.findRequiredView(source, R.id.refresh, "field 'mRefreshLayout'");
		target.mRefreshLayout = finder.castView(view, R.id.refresh, "field 'mRefreshLayout'");
		view = finder.findRequiredView(source, R.id.included_error_view_layout, "field 'mErrorViewLayout'");
		target.mErrorViewLayout = finder.castView(view, R.id.included_error_view_layout, "field 'mErrorViewLayout'");
		view = finder.findRequiredView(source, R.id.loadingIndicatorView, "field 'mLoadingIndicatorView'");
		target.mLoadingIndicatorView = finder.castView(view, R.id.loadingIndicatorView, "field 'mLoadingIndicatorView'");
	}

	/**
	 * Clears exactly the fields bind assigned, so a field added to bind must also be cleared here.
	 */
	@Override public void unbind(T target) {
		target.mListView = null;
		target.mNoNotificationView = null;
		target.mNoNotificationMessage = null;
		target.mRefreshLayout = null;
		target.mErrorViewLayout = null;
		target.mLoadingIndicatorView = null;
	}
}
