/*
 * Attaches a social-content row's web view and load-space view to its holder by id, and unbind
 * sets both back to null.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;
import android.webkit.WebView;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$SNSContentViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.SNSContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.webview = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
    // Stored as a plain View, so any view type with this id is accepted and only its presence is
    // required.
    target.layoutLoadSpace = (View) finder.findRequiredView(source, R.id.layout_load_space, "field 'layoutLoadSpace'");
  }

  @Override
  public void unbind(T target) {
    target.webview = null;
    target.layoutLoadSpace = null;
  }
}
