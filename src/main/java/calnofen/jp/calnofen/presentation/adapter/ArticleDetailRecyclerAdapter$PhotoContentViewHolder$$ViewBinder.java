/*
 * Binds the seven views of a photo row into its holder. These are the photo and recipe images, the
 * credit and source URL texts with their enclosing layouts, and the caption. unbind nulls each of
 * them. Any id missing from the layout makes bind throw at that lookup.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$PhotoContentViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.PhotoContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_photo, "field 'imgPhoto'");
    target.imgPhoto = finder.castView(view, R.id.img_photo, "field 'imgPhoto'");
    view = finder.findRequiredView(source, R.id.img_recipe, "field 'imgRecipe'");
    target.imgRecipe = finder.castView(view, R.id.img_recipe, "field 'imgRecipe'");
    // The credit and source URL texts are cast to their field types. Their enclosing layouts,
    // layoutCreditUrl and layoutSourceUrl, are kept as plain Views.
    view = finder.findRequiredView(source, R.id.txt_credit_url, "field 'txtCreditUrl'");
    target.txtCreditUrl = finder.castView(view, R.id.txt_credit_url, "field 'txtCreditUrl'");
    view = finder.findRequiredView(source, R.id.layout_credit_url, "field 'layoutCreditUrl'");
    target.layoutCreditUrl = view;
    view = finder.findRequiredView(source, R.id.txt_source_url, "field 'txtSourceUrl'");
    target.txtSourceUrl = finder.castView(view, R.id.txt_source_url, "field 'txtSourceUrl'");
    view = finder.findRequiredView(source, R.id.layout_source_url, "field 'layoutSourceUrl'");
    target.layoutSourceUrl = view;
    view = finder.findRequiredView(source, R.id.txt_caption, "field 'txtCaption'");
    target.txtCaption = finder.castView(view, R.id.txt_caption, "field 'txtCaption'");
  }

  /**
   * Sets the same seven fields back to null.
   */
  @Override
  public void unbind(T target) {
    target.imgPhoto = null;
    target.imgRecipe = null;
    target.txtCreditUrl = null;
    target.layoutCreditUrl = null;
    target.txtSourceUrl = null;
    target.layoutSourceUrl = null;
    target.txtCaption = null;
  }
}
