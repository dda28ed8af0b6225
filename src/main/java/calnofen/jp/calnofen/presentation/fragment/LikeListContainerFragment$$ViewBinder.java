/*
 * Copies the tab strip and pager views from the inflated layout into LikeListContainerFragment's
 * fields, and clears both fields again on unbind.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class LikeListContainerFragment$$ViewBinder<T extends LikeListContainerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id, so both
    // ids must stay in the fragment's layout.
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
