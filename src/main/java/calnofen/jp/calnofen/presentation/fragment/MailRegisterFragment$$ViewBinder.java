/*
 * Connects MailRegisterFragment's annotated fields to the views in its inflated layout, and clears
 * them again. bind() looks up each id in source through the Finder, casts it to the field's type
 * and assigns it. The register button also gets a click listener that calls the fragment's
 * handler. unbind() sets every field that bind() assigned back to null.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MailRegisterFragment$$ViewBinder<T extends MailRegisterFragment> implements
    ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		// Each field takes two Finder steps: findRequiredView looks up the id, and castView
		// converts the view to the field's type. The quoted text names the field in any failure
		// message for that lookup or cast.
		target.mEtMailAddress = finder.castView(
			(View) finder.findRequiredView(source, R.id.et_mail_address, "field 'mEtMailAddress'"), R.id.et_mail_address, "field 'mEtMailAddress'");
		target.mEtPassword = finder.castView((View) finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'"), R.id.et_password, "field 'mEtPassword'");
		target.mEtNickname = finder.castView((View) finder.findRequiredView(source, R.id.et_nickname, "field 'mEtNickname'"), R.id.et_nickname, "field 'mEtNickname'");
		target.mInputLayoutMailAddress = finder.castView((View) finder.findRequiredView(source, R.id.input_layout_mail_address, "field 'mInputLayoutMailAddress'"),
		                                                 R.id.input_layout_mail_address, "field 'mInputLayoutMailAddress'");
		target.mInputLayoutPassword = finder.castView((View) finder.findRequiredView(source, R.id.input_layout_password, "field 'mInputLayoutPassword'"), R.id.input_layout_password, "field 'mInputLayoutPassword'");
		target.mInputLayoutNickname = finder.castView((View) finder.findRequiredView(source, R.id.input_layout_nickname, "field 'mInputLayoutNickname'"), R.id.input_layout_nickname, "field 'mInputLayoutNickname'");
		target.mMailImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_mail, "field 'mMailImage'"), R.id.iv_mail, "field 'mMailImage'");
		target.mPasswordImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_password, "field 'mPasswordImage'"), R.id.iv_password, "field 'mPasswordImage'");
		target.mNicknameImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_nickname, "field 'mNicknameImage'"), R.id.iv_nickname, "field 'mNicknameImage'");
		target.mCheckBox = finder.castView((View) finder.findRequiredView(source, R.id.iv_checkbox, "field 'mCheckBox'"), R.id.iv_checkbox, "field 'mCheckBox'");
		// The button is looked up once into a local so that the same View can be stored in the
		// field and given the listener; the message names both uses.
		View view = (View) finder.findRequiredView(source, R.id.btn_mail_register, "field 'mRegisterButton' and method 'OnClickMailRegister'");

		target.mRegisterButton = finder.castView(view, R.id.btn_mail_register, "field 'mRegisterButton'");
		// DebouncingOnClickListener forwards only through doClick, and castParam turns the clicked
		// View into OnClickMailRegister's first parameter type.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickMailRegister(
					finder.castParam(p0, "doClick", 0, "OnClickMailRegister", 0)
				);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the field references are cleared here; the listener set in bind() stays on the
		// button view.
		target.mEtMailAddress = null;
		target.mEtPassword = null;
		target.mEtNickname = null;
		target.mInputLayoutMailAddress = null;
		target.mInputLayoutPassword = null;
		target.mInputLayoutNickname = null;
		target.mMailImage = null;
		target.mPasswordImage = null;
		target.mNicknameImage = null;
		target.mCheckBox = null;
		target.mRegisterButton = null;
	}
}
