/*
 * Copies the tab strip and pager from an inflated view into the target fragment's fields on bind,
 * failing if either id is absent, and clears both fields on unbind.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class NotificationListContainerFragment$$ViewBinder<T extends calnofen.jp.calnofen.presentation.fragment.NotificationListContainerFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is missing from the source view, and castView then
		// casts the found view to the field's declared type.
		view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
		target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
		view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
	}

	/**
	 * Nulling both fields lets the null checks in selectServiceTab skip work once the view is gone.
	 */
	@Override public void unbind(T target) {
		target.mTabLayout = null;
		target.mViewPager = null;
	}
}
