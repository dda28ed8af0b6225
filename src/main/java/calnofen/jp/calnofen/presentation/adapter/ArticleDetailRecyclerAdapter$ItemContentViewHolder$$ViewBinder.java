/*
 * Binds the name, image, description and link text views of an item row into its holder's four
 * fields and nulls them on unbind. Nothing else on the holder is touched.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$ItemContentViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.ItemContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each of the four lookups pairs findRequiredView, which throws when the id is absent, with
    // castView, which converts the view to the field's type. The message string appears in either
    // error.
    view = finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.item_name, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.item_image, "field 'itemImage'");
    target.itemImage = finder.castView(view, R.id.item_image, "field 'itemImage'");
    view = finder.findRequiredView(source, R.id.item_description, "field 'itemDescription'");
    target.itemDescription = finder.castView(view, R.id.item_description, "field 'itemDescription'");
    view = finder.findRequiredView(source, R.id.item_link_text, "field 'itemLinkText'");
    target.itemLinkText = finder.castView(view, R.id.item_link_text, "field 'itemLinkText'");
  }

  @Override
  public void unbind(T target) {
    target.itemName = null;
    target.itemImage = null;
    target.itemDescription = null;
    target.itemLinkText = null;
  }
}
