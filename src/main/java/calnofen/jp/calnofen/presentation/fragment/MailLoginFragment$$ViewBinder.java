/*
 * Binds the mail login layout's two text fields, their two input layouts, two icons and the login
 * button into MailLoginFragment's fields. It also routes clicks on the login button to
 * OnClickLogin. unbind nulls every field that bind assigned, so the fragment keeps no view
 * references after unbinding.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MailLoginFragment$$ViewBinder<T extends calnofen.jp.calnofen.presentation.fragment.MailLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is not in the layout, so
    // every binding here is mandatory; castView then converts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.et_mail_address, "field 'mEtMailAddress'");
    target.mEtMailAddress = finder.castView(view, R.id.et_mail_address, "field 'mEtMailAddress'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.input_layout_mail_address, "field 'mInputLayoutMailAddress'");
    target.mInputLayoutMailAddress = finder.castView(view, R.id.input_layout_mail_address, "field 'mInputLayoutMailAddress'");
    view = finder.findRequiredView(source, R.id.input_layout_password, "field 'mInputLayoutPassword'");
    target.mInputLayoutPassword = finder.castView(view, R.id.input_layout_password, "field 'mInputLayoutPassword'");
    view = finder.findRequiredView(source, R.id.iv_mail, "field 'mMailImage'");
    target.mMailImage = finder.castView(view, R.id.iv_mail, "field 'mMailImage'");
    view = finder.findRequiredView(source, R.id.iv_password, "field 'mPasswordImage'");
    target.mPasswordImage = finder.castView(view, R.id.iv_password, "field 'mPasswordImage'");
    // The login button is both stored in mLoginBtn, which MailLoginFragment enables and disables,
    // and given the debounced click listener.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'OnClickLogin'");
    target.mLoginBtn = finder.castView(view, R.id.btn_login, "field 'mLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLogin((SingleClickButton) finder.castParam(p0, "doClick", 0, "OnClickLogin", 0));
      }
    });
  }

  /**
   * Clears the same seven fields in the same order they were bound.
   */
  @Override
  public void unbind(T target) {
    target.mEtMailAddress = null;
    target.mEtPassword = null;
    target.mInputLayoutMailAddress = null;
    target.mInputLayoutPassword = null;
    target.mMailImage = null;
    target.mPasswordImage = null;
    target.mLoginBtn = null;
  }
}
