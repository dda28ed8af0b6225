/*
 * Fills the WebViewFragment view fields from the inflated layout by resource id, and clears them
 * again in unbind(). The web view, refresh layout and error layout are looked up as required
 * views, so a layout that lacks any of them fails at bind time. The progress bar lookup is
 * optional.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;

import butterknife.ButterKnife;

public class WebViewFragment$$ViewBinder<T extends calnofen.jp.calnofen.presentation.fragment.WebViewFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mWebView = finder.castView((View) finder.findRequiredView(source, R.id.webview_main, "field 'mWebView'"), R.id.webview_main, "field 'mWebView'");
        target.mRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refresh, "field 'mRefreshLayout'"), R.id.refresh, "field 'mRefreshLayout'");
        target.mErrorViewLayout = finder.castView((View) finder.findRequiredView(source, R.id.included_error_view_layout, "field 'mErrorViewLayout'"), R.id.included_error_view_layout, "field 'mErrorViewLayout'");
        // When the layout has no progress_bar, this field is null, and the fragment then sends its
        // progress to the activity instead.
        target.mProgressBar = finder.castView((View) finder.findOptionalView(source, R.id.progress_bar, null), R.id.progress_bar, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        target.mWebView = null;
        target.mRefreshLayout = null;
        target.mErrorViewLayout = null;
        target.mProgressBar = null;
    }
}
