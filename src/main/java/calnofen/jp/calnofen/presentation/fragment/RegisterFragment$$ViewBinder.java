/*
 * Wires the five sign-up screen buttons to RegisterFragment's click handlers. For each id, bind
 * looks up the required view in the source and gives it a debouncing listener. That listener casts
 * the clicked view to SingleClickButton and calls the matching handler on the target. Nothing is
 * stored in target fields, so unbind has nothing to release.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RegisterFragment$$ViewBinder<T extends calnofen.jp.calnofen.presentation.fragment.RegisterFragment>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, so a layout passed to
    // RegisterFragment must contain all five button ids; the description string names the handler
    // in that error.
    view = finder.findRequiredView(source, R.id.btn_facebook_register, "method 'OnClickFacebookRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // castParam throws if the clicked view is not a SingleClickButton; the strings name the
          // listener method, the handler and the argument positions for that error message.
          target.OnClickFacebookRegister(
            finder.<SingleClickButton>castParam(p0, "doClick", 0, "OnClickFacebookRegister", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.btn_twitter_register, "method 'OnClickTwitterRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickTwitterRegister(
            finder.<SingleClickButton>castParam(p0, "doClick", 0, "OnClickTwitterRegister", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.btn_instagram_register, "method 'OnClickInstaRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickInstaRegister(
            finder.<SingleClickButton>castParam(p0, "doClick", 0, "OnClickInstaRegister", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.btn_mail_register, "method 'OnClickMailRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickMailRegister(
            finder.<SingleClickButton>castParam(p0, "doClick", 0, "OnClickMailRegister", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'OnClickLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickLogin(
            finder.<SingleClickButton>castParam(p0, "doClick", 0, "OnClickLogin", 0));
        }
      });
  }

  /**
   * Left empty because bind sets no fields on the target; the listeners live on the views and go
   * away with them.
   */
  @Override
  public void unbind(T target) {
  }
}
