/*
 * Binder that fills the error layout's three view fields by resource id and clears them again.
 * bind looks each view up as required and casts it to the field's type, using the quoted field
 * name in any failure message; unbind sets all three fields back to null.
 */
package calnofen.jp.calnofen.presentation.customview;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ErrorLayout$$ViewBinder<T extends calnofen.jp.calnofen.presentation.customview.ErrorLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_error_icon, "field 'errorIcon'");
    target.errorIcon = finder.castView(view, R.id.img_error_icon, "field 'errorIcon'");
    view = finder.findRequiredView(source, R.id.txt_error_message, "field 'errorMessage'");
    target.errorMessage = finder.castView(view, R.id.txt_error_message, "field 'errorMessage'");
    view = finder.findRequiredView(source, R.id.btn_error_reload, "field 'errorReload'");
    target.errorReload = finder.castView(view, R.id.btn_error_reload, "field 'errorReload'");
  }

  @Override public void unbind(T target) {
    target.errorIcon = null;
    target.errorMessage = null;
    target.errorReload = null;
  }
}
