/*
 * Binds a violation row's views onto its holder and wires one click handler. bind finds each view
 * by id and casts the text, button and image views to their types. It then attaches a debouncing
 * listener to the violation layout that calls the holder's onViolation. unbind clears the nine
 * view fields, while the listener set on the layout stays on that view.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;

public class ArticleDetailRecyclerAdapter$ViolationViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.ViolationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the violation layout only long enough to attach its listener; it is not stored on the
    // holder.
    View view;
    target.txtViolation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_violation, "field 'txtViolation'"), R.id.txt_violation, "field 'txtViolation'");
    // The three share buttons must be SingleClickButton instances; a plain Button under these ids
    // fails the cast.
    target.btnShareFacebook = (SingleClickButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_share_facebook, "field 'btnShareFacebook'"), R.id.btn_share_facebook, "field 'btnShareFacebook'");
    target.btnShareTwitter = (SingleClickButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_share_twitter, "field 'btnShareTwitter'"), R.id.btn_share_twitter, "field 'btnShareTwitter'");
    target.btnShareLine = (SingleClickButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_share_line, "field 'btnShareLine'"), R.id.btn_share_line, "field 'btnShareLine'");
    target.imgProfile = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_profile, "field 'imgProfile'"), R.id.img_profile, "field 'imgProfile'");
    target.userArea = (View) finder.findRequiredView(source, R.id.layout_user_area, "field 'userArea'");
    target.txtNickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_nickname, "field 'txtNickname'"), R.id.txt_nickname, "field 'txtNickname'");
    target.txtUserStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_userStatus, "field 'txtUserStatus'"), R.id.txt_userStatus, "field 'txtUserStatus'");
    target.txtDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_description, "field 'txtDescription'"), R.id.txt_description, "field 'txtDescription'");
    // The description string names the method rather than a field, so a missing layout reports
    // onViolation as the binding that failed.
    view = (View) finder.findRequiredView(source, R.id.layout_violation, "method 'onViolation'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener ignores further clicks until the current one has been handled,
      // so a rapid double tap does not call onViolation twice.
      @Override
      public void doClick(View clickedView) {
        target.onViolation();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.txtViolation = null;
    target.btnShareFacebook = null;
    target.btnShareTwitter = null;
    target.btnShareLine = null;
    target.imgProfile = null;
    target.userArea = null;
    target.txtNickname = null;
    target.txtUserStatus = null;
    target.txtDescription = null;
  }
}
