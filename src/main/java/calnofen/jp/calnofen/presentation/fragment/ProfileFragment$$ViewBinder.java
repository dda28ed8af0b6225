/*
 * Looks up each view that ProfileFragment declares with @Bind in the inflated layout and assigns
 * it to the matching field, then clears those fields again on unbind. bind sets five fields and
 * unbind nulls the same five, so a field added to one method needs the same change in the other.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ProfileFragment$$ViewBinder<T extends calnofen.jp.calnofen.presentation.fragment.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted field text names
    // the field in that error; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.spinner_sex, "field 'mSpinnerSex'");
    target.mSpinnerSex = finder.castView(view, R.id.spinner_sex, "field 'mSpinnerSex'");
    view = finder.findRequiredView(source, R.id.et_birthday, "field 'mEtBirthday'");
    target.mEtBirthday = finder.castView(view, R.id.et_birthday, "field 'mEtBirthday'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'mEtNickname'");
    target.mEtNickname = finder.castView(view, R.id.et_nickname, "field 'mEtNickname'");
    view = finder.findRequiredView(source, R.id.input_layout_nickname, "field 'mInputLayoutNickname'");
    target.mInputLayoutNickname = finder.castView(view, R.id.input_layout_nickname, "field 'mInputLayoutNickname'");
    view = finder.findRequiredView(source, R.id.included_error_view_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.included_error_view_layout, "field 'errorLayout'");
  }

  @Override public void unbind(T target) {
    // After unbind the view fields are null and must not be read until bind runs again.
    target.mSpinnerSex = null;
    target.mEtBirthday = null;
    target.mEtNickname = null;
    target.mInputLayoutNickname = null;
    target.errorLayout = null;
  }
}
