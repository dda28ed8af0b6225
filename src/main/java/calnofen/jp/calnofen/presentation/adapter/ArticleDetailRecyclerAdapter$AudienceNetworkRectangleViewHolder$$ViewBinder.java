/*
 * Connects the six ad views of a rectangle ad row to fields of its holder. Each field is found by
 * id in the source and cast to its declared type. bind must run before those fields are read;
 * unbind reverses it by nulling each field.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$AudienceNetworkRectangleViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.AudienceNetworkRectangleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in order, and the first absent id aborts bind with an exception. The fields set
    // before it stay assigned and the rest are left untouched.
    view = finder.findRequiredView(source, R.id.ad_media, "field 'adMedia'");
    target.adMedia = finder.castView(view, R.id.ad_media, "field 'adMedia'");
    view = finder.findRequiredView(source, R.id.ad_title, "field 'adTitle'");
    target.adTitle = finder.castView(view, R.id.ad_title, "field 'adTitle'");
    view = finder.findRequiredView(source, R.id.ad_pr, "field 'adPr'");
    target.adPr = finder.castView(view, R.id.ad_pr, "field 'adPr'");
    view = finder.findRequiredView(source, R.id.ad_sponsored_label, "field 'adSponsoredLabel'");
    target.adSponsoredLabel = finder.castView(view, R.id.ad_sponsored_label, "field 'adSponsoredLabel'");
    view = finder.findRequiredView(source, R.id.ad_action, "field 'adAction'");
    target.adAction = finder.castView(view, R.id.ad_action, "field 'adAction'");
    view = finder.findRequiredView(source, R.id.ad_choices_container, "field 'adChoicesContainer'");
    target.adChoicesContainer = finder.castView(view, R.id.ad_choices_container, "field 'adChoicesContainer'");
  }

  /**
   * Nulls exactly the six fields that bind set, and nothing else.
   */
  @Override
  public void unbind(T target) {
    target.adMedia = null;
    target.adTitle = null;
    target.adPr = null;
    target.adSponsoredLabel = null;
    target.adAction = null;
    target.adChoicesContainer = null;
  }
}
