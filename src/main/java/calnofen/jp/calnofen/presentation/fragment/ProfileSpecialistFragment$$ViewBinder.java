/*
 * Finds each view that ProfileSpecialistFragment declares with @Bind in the inflated layout and
 * assigns it to the matching field, and clears those fields again on unbind. bind sets nine fields
 * and unbind nulls the same nine, so a field added to one method needs the same change in the
 * other. Every lookup is required, so the layout must contain all nine ids.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ProfileSpecialistFragment$$ViewBinder<T extends calnofen.jp.calnofen.presentation.fragment.ProfileSpecialistFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted field text names
    // the field in that error; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.career, "field 'mSpinnerCareer'");
    target.mSpinnerCareer = finder.castView(view, R.id.career, "field 'mSpinnerCareer'");
    view = finder.findRequiredView(source, R.id.et_self_introduction, "field 'mEtSelfIntroduction'");
    target.mEtSelfIntroduction = finder.castView(view, R.id.et_self_introduction, "field 'mEtSelfIntroduction'");
    view = finder.findRequiredView(source, R.id.input_layout_self_introduction, "field 'mInputLayoutSelfIntroduction'");
    target.mInputLayoutSelfIntroduction = finder.castView(view, R.id.input_layout_self_introduction, "field 'mInputLayoutSelfIntroduction'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.occupation, "field 'mOccupation'");
    target.mOccupation = finder.castView(view, R.id.occupation, "field 'mOccupation'");
    view = finder.findRequiredView(source, R.id.salon_name, "field 'mSalonName'");
    target.mSalonName = finder.castView(view, R.id.salon_name, "field 'mSalonName'");
    view = finder.findRequiredView(source, R.id.reservation_url, "field 'mReservationUrl'");
    target.mReservationUrl = finder.castView(view, R.id.reservation_url, "field 'mReservationUrl'");
    view = finder.findRequiredView(source, R.id.user_id, "field 'mUserId'");
    target.mUserId = finder.castView(view, R.id.user_id, "field 'mUserId'");
    view = finder.findRequiredView(source, R.id.included_error_view_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.included_error_view_layout, "field 'errorLayout'");
  }

  @Override public void unbind(T target) {
    // After unbind the view fields are null and must not be used until bind runs again.
    target.mSpinnerCareer = null;
    target.mEtSelfIntroduction = null;
    target.mInputLayoutSelfIntroduction = null;
    target.mTvName = null;
    target.mOccupation = null;
    target.mSalonName = null;
    target.mReservationUrl = null;
    target.mUserId = null;
    target.errorLayout = null;
  }
}
