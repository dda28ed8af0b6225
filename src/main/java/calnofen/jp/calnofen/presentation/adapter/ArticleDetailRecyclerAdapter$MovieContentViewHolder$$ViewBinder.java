/*
 * Binds the three views of a movie row to its holder. The webview and the caption are cast to
 * their field types, while layout_load_space is kept as a plain View. unbind clears all three.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$MovieContentViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.MovieContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.layout_load_space, "field 'layoutLoadSpace'");
    target.layoutLoadSpace = view;
    view = finder.findRequiredView(source, R.id.txt_caption, "field 'txtCaption'");
    target.txtCaption = finder.castView(view, R.id.txt_caption, "field 'txtCaption'");
  }

  /**
   * Nulling webview here only drops the holder's reference to it. This method does nothing else
   * with the view.
   */
  @Override
  public void unbind(T target) {
    target.webview = null;
    target.layoutLoadSpace = null;
    target.txtCaption = null;
  }
}
