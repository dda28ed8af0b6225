/*
 * Binds a user row's nickname, status text, rounded profile image, follow button and two container
 * views onto its holder by id. Each lookup is required, so a layout lacking any of these ids makes
 * bind fail. unbind clears the same six fields in the same order.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

public class ArticleDetailRecyclerAdapter$UserViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.txtNickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_nickname, "field 'txtNickname'"), R.id.txt_nickname, "field 'txtNickname'");
    target.txtUserStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_userStatus, "field 'txtUserStatus'"), R.id.txt_userStatus, "field 'txtUserStatus'");
    // The profile view must be a RoundedImageView from the roundedimageview library, not just any
    // ImageView, or the cast check fails.
    target.imgProfile = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_profile, "field 'imgProfile'"), R.id.img_profile, "field 'imgProfile'");
    target.btnFollow = (SingleClickButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow'"), R.id.btn_follow, "field 'btnFollow'");
    // The follow and user-area containers are kept as plain Views, so only their presence is
    // checked.
    target.layoutFollow = (View) finder.findRequiredView(source, R.id.layout_follow, "field 'layoutFollow'");
    target.layoutUserArea = (View) finder.findRequiredView(source, R.id.layout_user_area, "field 'layoutUserArea'");
  }

  @Override
  public void unbind(T target) {
    target.txtNickname = null;
    target.txtUserStatus = null;
    target.imgProfile = null;
    target.btnFollow = null;
    target.layoutFollow = null;
    target.layoutUserArea = null;
  }
}
