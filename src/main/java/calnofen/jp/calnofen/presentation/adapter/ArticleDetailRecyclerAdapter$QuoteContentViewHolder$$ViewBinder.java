/*
 * Looks up the quote row's description, source area and source text by id in the source and stores
 * them on the holder; unbind clears the same fields, so bind must come first.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$QuoteContentViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.QuoteContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Fails if the id is missing or the view is not a TextView, and names the field in the error.
    target.quoteDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.quote_description, "field 'quoteDescription'"), R.id.quote_description, "field 'quoteDescription'");
    target.quoteSourceView = (View) finder.findRequiredView(source, R.id.quote_source_url, "field 'quoteSourceView'");
    target.quoteSourceText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.quote_source_text, "field 'quoteSourceText'"), R.id.quote_source_text, "field 'quoteSourceText'");
  }

  @Override
  public void unbind(T target) {
    target.quoteDescription = null;
    target.quoteSourceView = null;
    target.quoteSourceText = null;
  }
}
