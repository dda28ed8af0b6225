/*
 * Connects the photo detail fragment's annotated view fields to the views of its inflated layout,
 * and clears them again. ButterKnife.bind(this, view) in the fragment's onCreateView reaches bind,
 * which fills each field from its resource id. unbind sets each of those same 21 fields back to
 * null.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.customview.SingleClickImageButton;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The type parameter lets one binder serve PhotoDetailSingleFragment and its subclasses, because
 * every field is written through the target reference.
 */
public class PhotoDetailSingleFragment$$ViewBinder<T extends calnofen.jp.calnofen.presentation.fragment.PhotoDetailSingleFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup searches source, which here is the inflated root view, by resource id. The string
   * argument names the field so that a failed lookup or cast can report which field is at fault.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once when the id is absent from the layout, so a renamed or
    // removed id in fragment_photo_detail_single surfaces here as an error, not as a null field
    // later.
    view = finder.findRequiredView(source, R.id.imgPhotoView, "field 'mImgPhotoView'");
    target.mImgPhotoView = finder.castView(view, R.id.imgPhotoView, "field 'mImgPhotoView'");
    view = finder.findRequiredView(source, R.id.txt_nickname, "field 'mTxtNickname'");
    target.mTxtNickname = finder.castView(view, R.id.txt_nickname, "field 'mTxtNickname'");
    view = finder.findRequiredView(source, R.id.txt_salon_name, "field 'mTxtSalonName'");
    target.mTxtSalonName = finder.castView(view, R.id.txt_salon_name, "field 'mTxtSalonName'");
    view = finder.findRequiredView(source, R.id.img_profile, "field 'mImgProfile'");
    target.mImgProfile = finder.castView(view, R.id.img_profile, "field 'mImgProfile'");
    view = finder.findRequiredView(source, R.id.img_salon_profile, "field 'mImgSalonProfile'");
    target.mImgSalonProfile = finder.castView(view, R.id.img_salon_profile, "field 'mImgSalonProfile'");
    // Fields declared as plain View need no checked cast, so a direct cast is used. Typed fields
    // such as TextView go through castView, which reports a type mismatch together with the field
    // name.
    view = finder.findRequiredView(source, R.id.layout_item_main, "field 'mLayoutItemMain'");
    target.mLayoutItemMain = (View) view;
    view = finder.findRequiredView(source, R.id.txt_credit, "field 'mTxtCredit'");
    target.mTxtCredit = finder.castView(view, R.id.txt_credit, "field 'mTxtCredit'");
    view = finder.findRequiredView(source, R.id.txt_source, "field 'mTxtSource'");
    target.mTxtSource = finder.castView(view, R.id.txt_source, "field 'mTxtSource'");
    view = finder.findRequiredView(source, R.id.layout_user_salon_area, "field 'userSalonArea'");
    target.userSalonArea = (View) view;
    view = finder.findRequiredView(source, R.id.layout_user_area, "field 'userArea'");
    target.userArea = (View) view;
    view = finder.findRequiredView(source, R.id.layout_salon_area, "field 'salonArea'");
    target.salonArea = (View) view;
    view = finder.findRequiredView(source, R.id.layout_photo_bottom, "field 'layoutPhotoBottom'");
    target.layoutPhotoBottom = (View) view;
    view = finder.findRequiredView(source, R.id.layout_photo_footer, "field 'layoutPhotoFooter'");
    target.layoutPhotoFooter = (View) view;
    view = finder.findRequiredView(source, R.id.layout_photo_bottom_shadow, "field 'layoutPhotoShadow'");
    target.layoutPhotoShadow = (View) view;
    view = finder.findRequiredView(source, R.id.img_facebook, "field 'btnShareFacebook'");
    target.btnShareFacebook = finder.castView(view, R.id.img_facebook, "field 'btnShareFacebook'");
    view = finder.findRequiredView(source, R.id.img_twitter, "field 'btnShareTwitter'");
    target.btnShareTwitter = finder.castView(view, R.id.img_twitter, "field 'btnShareTwitter'");
    view = finder.findRequiredView(source, R.id.img_line, "field 'btnShareLine'");
    target.btnShareLine = finder.castView(view, R.id.img_line, "field 'btnShareLine'");
    view = finder.findRequiredView(source, R.id.img_like, "field 'btnLike'");
    target.btnLike = finder.castView(view, R.id.img_like, "field 'btnLike'");
    // The error and like-animation views are included layouts. Their ids must be on the include
    // roots, because that is where the lookup searches.
    view = finder.findRequiredView(source, R.id.included_error_view_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.included_error_view_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.included_like_animation_layout, "field 'likeAnimationLayout'");
    target.likeAnimationLayout = finder.castView(view, R.id.included_like_animation_layout, "field 'likeAnimationLayout'");
    view = finder.findRequiredView(source, R.id.image_display_like, "field 'imageDisplayLike'");
    target.imageDisplayLike = finder.castView(view, R.id.image_display_like, "field 'imageDisplayLike'");
  }

  /**
   * Releases every view reference set in bind, so the fragment no longer holds a destroyed view
   * hierarchy. Any field added to bind must also be cleared here, or that view can outlive its
   * layout.
   */
  @Override public void unbind(T target) {
    target.mImgPhotoView = null;
    target.mTxtNickname = null;
    target.mTxtSalonName = null;
    target.mImgProfile = null;
    target.mImgSalonProfile = null;
    target.mLayoutItemMain = null;
    target.mTxtCredit = null;
    target.mTxtSource = null;
    target.userSalonArea = null;
    target.userArea = null;
    target.salonArea = null;
    target.layoutPhotoBottom = null;
    target.layoutPhotoFooter = null;
    target.layoutPhotoShadow = null;
    target.btnShareFacebook = null;
    target.btnShareTwitter = null;
    target.btnShareLine = null;
    target.btnLike = null;
    target.errorLayout = null;
    target.likeAnimationLayout = null;
    target.imageDisplayLike = null;
  }
}
