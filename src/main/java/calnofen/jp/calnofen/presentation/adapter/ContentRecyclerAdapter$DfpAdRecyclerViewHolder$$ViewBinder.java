/*
 * Finds the view with id dfp_view in the source, casts it and stores it in the holder's adView
 * field; unbind sets that field back to null.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ContentRecyclerAdapter$DfpAdRecyclerViewHolder$$ViewBinder<T extends ContentRecyclerAdapter.DfpAdRecyclerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dfp_view, "field 'adView'");
    target.adView = finder.castView(view, R.id.dfp_view, "field 'adView'");
  }

  @Override public void unbind(T target) {
    target.adView = null;
  }
}
