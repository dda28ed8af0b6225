/*
 * Connects each view field of a SearchResultFragment to its view in the inflated layout, and later
 * clears those fields again. bind looks up eight views by resource id through the Finder and casts
 * each one into the field named in its description string. findRequiredView fails when an id is
 * missing. unbind nulls the same eight fields, so the fragment holds no views once its view is
 * gone. The fragment's ButterKnife.bind call in onCreateView and its ButterKnife.unbind call in
 * onDestroyView drive this pair.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;

import butterknife.ButterKnife;

public class SearchResultFragment$$ViewBinder<T extends SearchResultFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.included_error_view_layout, "field 'errorViewLayout'");
        target.errorViewLayout = finder.castView(view, R.id.included_error_view_layout, "field 'errorViewLayout'");
        view = finder.findRequiredView(source, R.id.loadingIndicatorView, "field 'loadingIndicatorView'");
        target.loadingIndicatorView = finder.castView(view, R.id.loadingIndicatorView, "field 'loadingIndicatorView'");
        view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
        view = finder.findRequiredView(source, R.id.loadingIndicator, "field 'loadingIndicator'");
        target.loadingIndicator = finder.castView(view, R.id.loadingIndicator, "field 'loadingIndicator'");
        view = finder.findRequiredView(source, R.id.included_like_animation_layout, "field 'likeAnimationLayout'");
        target.likeAnimationLayout = finder.castView(view, R.id.included_like_animation_layout, "field 'likeAnimationLayout'");
        view = finder.findRequiredView(source, R.id.image_display_like, "field 'imageDisplayLike'");
        target.imageDisplayLike = finder.castView(view, R.id.image_display_like, "field 'imageDisplayLike'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.refreshLayout = null;
        target.errorViewLayout = null;
        target.loadingIndicatorView = null;
        target.rootLayout = null;
        target.loadingIndicator = null;
        target.likeAnimationLayout = null;
        target.imageDisplayLike = null;
    }
}
