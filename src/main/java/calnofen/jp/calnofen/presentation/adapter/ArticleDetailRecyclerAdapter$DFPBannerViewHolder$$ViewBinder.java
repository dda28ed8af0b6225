/*
 * Binds the view with id banner_dfp to the holder's mBannerBottom field and clears it on unbind.
 * The id and the field name differ, and the message string uses the field name.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$DFPBannerViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.DFPBannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_dfp, "field 'mBannerBottom'");
    target.mBannerBottom = finder.castView(view, R.id.banner_dfp, "field 'mBannerBottom'");
  }

  @Override
  public void unbind(T target) {
    target.mBannerBottom = null;
  }
}
