/*
 * Fills the fourteen view fields of the first information row's holder from its layout and empties
 * them again on unbind. These are the user area, content area, profile and content images, title
 * and text views, like icon and count, PR marker and name, date, and the content icon mask. Every
 * lookup is required, so a layout lacking any one of these ids makes bind throw at that point.
 * Fields already assigned before that point keep their values.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$FirstInfoViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.FirstInfoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // userArea, contentArea, layoutPr and contentIconMask are assigned as plain Views without a
    // cast. The other ten go through castView to match their declared field types.
    view = finder.findRequiredView(source, R.id.layout_user_area, "field 'userArea'");
    target.userArea = view;
    view = finder.findRequiredView(source, R.id.layout_content_area, "field 'contentArea'");
    target.contentArea = view;
    view = finder.findRequiredView(source, R.id.img_profile, "field 'imgProfile'");
    target.imgProfile = finder.castView(view, R.id.img_profile, "field 'imgProfile'");
    view = finder.findRequiredView(source, R.id.txt_nickname, "field 'txtNickname'");
    target.txtNickname = finder.castView(view, R.id.txt_nickname, "field 'txtNickname'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_content, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txt_content, "field 'txtContent'");
    view = finder.findRequiredView(source, R.id.img_content, "field 'imgContent'");
    target.imgContent = finder.castView(view, R.id.img_content, "field 'imgContent'");
    view = finder.findRequiredView(source, R.id.image_like, "field 'imageLike'");
    target.imageLike = finder.castView(view, R.id.image_like, "field 'imageLike'");
    view = finder.findRequiredView(source, R.id.txt_like, "field 'txtLike'");
    target.txtLike = finder.castView(view, R.id.txt_like, "field 'txtLike'");
    view = finder.findRequiredView(source, R.id.img_pr, "field 'imgPR'");
    target.imgPR = finder.castView(view, R.id.img_pr, "field 'imgPR'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    // txt_pr_name fills txtPRName and img_pr fills imgPR. The message strings carry these field
    // names, so errors point at the field rather than the id.
    view = finder.findRequiredView(source, R.id.txt_pr_name, "field 'txtPRName'");
    target.txtPRName = finder.castView(view, R.id.txt_pr_name, "field 'txtPRName'");
    view = finder.findRequiredView(source, R.id.layout_pr, "field 'layoutPr'");
    target.layoutPr = view;
    view = finder.findRequiredView(source, R.id.content_icon_mask, "field 'contentIconMask'");
    target.contentIconMask = view;
  }

  /**
   * Sets all fourteen fields bound above back to null, one for each assignment in bind.
   */
  @Override
  public void unbind(T target) {
    target.userArea = null;
    target.contentArea = null;
    target.imgProfile = null;
    target.txtNickname = null;
    target.txtTitle = null;
    target.txtContent = null;
    target.imgContent = null;
    target.imageLike = null;
    target.txtLike = null;
    target.imgPR = null;
    target.txtDate = null;
    target.txtPRName = null;
    target.layoutPr = null;
    target.contentIconMask = null;
  }
}
