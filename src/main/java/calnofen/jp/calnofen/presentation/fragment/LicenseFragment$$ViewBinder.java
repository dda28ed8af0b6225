/*
 * Finds the required list_view in the inflated layout, casts it into LicenseFragment's mListView,
 * and clears that field on unbind; no click handling is attached.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class LicenseFragment$$ViewBinder<T extends LicenseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
