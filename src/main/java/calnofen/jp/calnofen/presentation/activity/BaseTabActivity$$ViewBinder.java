/*
 * Binds BaseTabActivity's tab strip, pager and collapsing toolbar layout on top of the base
 * class's views. bind looks each view up by id, fails when the id is absent (the string names the
 * field in that error), and casts it into the field. unbind runs the base unbind and then clears
 * the same three fields.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class BaseTabActivity$$ViewBinder<T extends BaseTabActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.vp_pager, "field 'vpPager'");
    target.vpPager = finder.castView(view, R.id.vp_pager, "field 'vpPager'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarLayout'");
    target.toolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'toolbarLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tabLayout = null;
    target.vpPager = null;
    target.toolbarLayout = null;
  }
}
