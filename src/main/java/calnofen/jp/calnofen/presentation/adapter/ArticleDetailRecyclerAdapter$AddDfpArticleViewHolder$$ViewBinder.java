/*
 * Looks up the view with id dfp_article_view in a row's layout, stores it in the holder's adView
 * field cast to that field's type, and sets the field back to null when unbind is called.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$AddDfpArticleViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.AddDfpArticleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dfp_article_view, "field 'adView'");
    target.adView = finder.castView(view, R.id.dfp_article_view, "field 'adView'");
  }

  @Override
  public void unbind(T target) {
    target.adView = null;
  }
}
