/*
 * Binds the floatKeywordLayout view of a keyword row to the holder field of the same name and
 * clears it on unbind. The string passed to the finder only names the field in error messages.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$ArticleKeywordViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.ArticleKeywordViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.floatKeywordLayout, "field 'floatKeywordLayout'");
    target.floatKeywordLayout = finder.castView(view, R.id.floatKeywordLayout, "field 'floatKeywordLayout'");
  }

  @Override
  public void unbind(T target) {
    target.floatKeywordLayout = null;
  }
}
