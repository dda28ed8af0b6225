/*
 * Wires the Facebook and mail login buttons in the fragment's layout to LoginFragment's click
 * handlers. Each view is looked up as required, and the clicked view is cast to SingleClickButton
 * before the handler is called. unbind has nothing to clear because no fields are assigned.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginFragment$$ViewBinder<T extends calnofen.jp.calnofen.presentation.fragment.LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_facebook_login, "method 'OnClickFacebookLogin'");
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFacebookLogin((SingleClickButton) finder.castParam(p0, "doClick", 0, "OnClickFacebookLogin", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mail_login, "method 'OnClickMailLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickMailLogin((SingleClickButton) finder.castParam(p0, "doClick", 0, "OnClickMailLogin", 0));
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
