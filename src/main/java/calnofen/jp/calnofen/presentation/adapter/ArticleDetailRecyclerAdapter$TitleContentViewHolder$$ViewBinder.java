/*
 * Binds a title row's two variants, large and small, to the holder, each with its own container
 * and TextView; unbind clears all four fields.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$TitleContentViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.TitleContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The containers are required too, so bind fails if either id is missing from the source.
    target.titleLargeLayout = (View) finder.findRequiredView(source, R.id.title_large_layout, "field 'titleLargeLayout'");
    target.titleSmallLayout = (View) finder.findRequiredView(source, R.id.title_small_layout, "field 'titleSmallLayout'");
    target.txtTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'"), R.id.txt_title, "field 'txtTitle'");
    target.txtTitleSmall = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_title_small, "field 'txtTitleSmall'"), R.id.txt_title_small, "field 'txtTitleSmall'");
  }

  @Override
  public void unbind(T target) {
    // After this the holder must be bound again before its views are used.
    target.titleLargeLayout = null;
    target.titleSmallLayout = null;
    target.txtTitle = null;
    target.txtTitleSmall = null;
  }
}
