/*
 * Binds BaseActivity's view fields to views in its inflated layout and clears them again. bind
 * finds each id through the Finder and casts the view to the field's type. unbind sets the same
 * nine fields back to null.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups make the Finder throw, using the quoted field description, when the id is
    // missing. So every layout BaseActivity inflates needs the toolbar, drawer, navigation view,
    // loading indicator and coordinator ids.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // Optional lookups pass null as the description and leave the field null when the layout lacks
    // the id. BaseActivity null-checks shadow, mProgressBar and subStatus before use.
    view = finder.findOptionalView(source, R.id.shadow, null);
    target.shadow = view;
    view = finder.findRequiredView(source, R.id.left_menu_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.left_menu_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.left_menu_navigationview, "field 'mNavigationView'");
    target.mNavigationView = finder.castView(view, R.id.left_menu_navigationview, "field 'mNavigationView'");
    view = finder.findOptionalView(source, R.id.progress_bar, null);
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.loadingIndicatorView, "field 'mLoadingIndicatorView'");
    target.mLoadingIndicatorView = view;
    view = finder.findRequiredView(source, R.id.coordlayout, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.coordlayout, "field 'mCoordinatorLayout'");
    view = finder.findOptionalView(source, R.id.appBarLayoutForToolbar, null);
    target.mAppBarLayoutForToolbar = finder.castView(view, R.id.appBarLayoutForToolbar, "field 'mAppBarLayoutForToolbar'");
    view = finder.findOptionalView(source, R.id.subStatus, null);
    target.subStatus = view;
  }

  /**
   * Dropping each reference lets the views be released with the activity.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.shadow = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mProgressBar = null;
    target.mLoadingIndicatorView = null;
    target.mCoordinatorLayout = null;
    target.mAppBarLayoutForToolbar = null;
    target.subStatus = null;
  }
}
