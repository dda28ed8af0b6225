/*
 * Connects ProfileArinestFragment's view fields to the views in its layout. bind looks up seven
 * views by resource ID in the given source, casts each one to the field's declared type and stores
 * it on the target. unbind clears the same seven fields. The fragment's fields are package-private
 * and this class sits in the same package, which is what lets it assign them directly.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ProfileArinestFragment$$ViewBinder<T extends ProfileArinestFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these IDs fails when
   * bind runs, with the quoted field name in the error, instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_self_introduction, "field 'mEtSelfIntroduction'");
    target.mEtSelfIntroduction = finder.castView(view, R.id.et_self_introduction, "field 'mEtSelfIntroduction'");
    view = finder.findRequiredView(source, R.id.input_layout_name, "field 'mInputLayoutName'");
    target.mInputLayoutName = finder.castView(view, R.id.input_layout_name, "field 'mInputLayoutName'");
    view = finder.findRequiredView(source, R.id.input_layout_self_introduction, "field 'mInputLayoutSelfIntroduction'");
    target.mInputLayoutSelfIntroduction = finder.castView(view, R.id.input_layout_self_introduction, "field 'mInputLayoutSelfIntroduction'");
    view = finder.findRequiredView(source, R.id.sw_instagram, "field 'mSwInstagram'");
    target.mSwInstagram = finder.castView(view, R.id.sw_instagram, "field 'mSwInstagram'");
    view = finder.findRequiredView(source, R.id.sw_twitter, "field 'mSwTwitter'");
    target.mSwTwitter = finder.castView(view, R.id.sw_twitter, "field 'mSwTwitter'");
    view = finder.findRequiredView(source, R.id.included_error_view_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.included_error_view_layout, "field 'mErrorLayout'");
  }

  /**
   * Nulls exactly the fields that bind set, so the fragment keeps no view references once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.mEtName = null;
    target.mEtSelfIntroduction = null;
    target.mInputLayoutName = null;
    target.mInputLayoutSelfIntroduction = null;
    target.mSwInstagram = null;
    target.mSwTwitter = null;
    target.mErrorLayout = null;
  }
}
