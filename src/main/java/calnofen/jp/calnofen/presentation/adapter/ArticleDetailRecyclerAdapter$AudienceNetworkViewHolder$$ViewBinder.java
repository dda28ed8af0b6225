/*
 * Binds the seven views of a native ad row to its holder. Each is found by id in the source view
 * or object. Each but the container is cast to the type of the field it goes into. unbind releases
 * all of them. The order of lookups only decides which missing id is reported first.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$AudienceNetworkViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.AudienceNetworkViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // adContainer is kept as a plain View with no cast, unlike the other six, which castView
    // converts to each field's declared type. A type mismatch there fails with an exception that
    // names the field.
    view = finder.findRequiredView(source, R.id.ad_container, "field 'adContainer'");
    target.adContainer = view;
    view = finder.findRequiredView(source, R.id.ad_icon, "field 'adIcon'");
    target.adIcon = finder.castView(view, R.id.ad_icon, "field 'adIcon'");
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
   * Clears all seven fields that bind assigned, including adContainer.
   */
  @Override
  public void unbind(T target) {
    target.adContainer = null;
    target.adIcon = null;
    target.adTitle = null;
    target.adPr = null;
    target.adSponsoredLabel = null;
    target.adAction = null;
    target.adChoicesContainer = null;
  }
}
