/*
 * Looks up each of the seven Audience Network ad views by resource id in the given source and
 * stores it in the matching public field of the holder; unbind clears the same seven fields. bind
 * has to run before any of those fields is read, and each description string names the field in
 * the error raised when a required view is missing or has the wrong type.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ContentRecyclerAdapter$AudienceNetworkViewHolder$$ViewBinder<T extends ContentRecyclerAdapter.AudienceNetworkViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // adContainer is stored as a plain View with no cast, because the holder only toggles its
    // visibility.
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
   * Nulling every bound field drops the holder's references to its views, so no view is reached
   * through the holder after unbind.
   */
  @Override public void unbind(T target) {
    target.adContainer = null;
    target.adIcon = null;
    target.adTitle = null;
    target.adPr = null;
    target.adSponsoredLabel = null;
    target.adAction = null;
    target.adChoicesContainer = null;
  }
}
