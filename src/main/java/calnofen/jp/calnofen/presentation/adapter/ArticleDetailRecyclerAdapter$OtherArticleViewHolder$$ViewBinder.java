/*
 * Populates the fourteen view fields of the holder for another article's row. These cover the sub
 * header, title, content icon, user, view and like counts, PR marker and rank display. unbind
 * nulls each of them. Each lookup must succeed; a missing id throws from findRequiredView and ends
 * bind with later fields unassigned.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$OtherArticleViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.OtherArticleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // articleContent, subHeaderBorder, imageLikeArea and rankLayoutView are stored as plain Views.
    // The remaining ten are cast to their declared field types.
    view = finder.findRequiredView(source, R.id.article_content, "field 'articleContent'");
    target.articleContent = view;
    view = finder.findRequiredView(source, R.id.sub_header_title, "field 'subHeaderTitle'");
    target.subHeaderTitle = finder.castView(view, R.id.sub_header_title, "field 'subHeaderTitle'");
    view = finder.findRequiredView(source, R.id.sub_header_border, "field 'subHeaderBorder'");
    target.subHeaderBorder = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    // The content_icon id fills a field named contentImageView, so the id and the field name do
    // not match here.
    view = finder.findRequiredView(source, R.id.content_icon, "field 'contentImageView'");
    target.contentImageView = finder.castView(view, R.id.content_icon, "field 'contentImageView'");
    view = finder.findRequiredView(source, R.id.txt_user, "field 'txtUser'");
    target.txtUser = finder.castView(view, R.id.txt_user, "field 'txtUser'");
    view = finder.findRequiredView(source, R.id.txt_view, "field 'txtView'");
    target.txtView = finder.castView(view, R.id.txt_view, "field 'txtView'");
    view = finder.findRequiredView(source, R.id.image_like, "field 'imageLike'");
    target.imageLike = finder.castView(view, R.id.image_like, "field 'imageLike'");
    view = finder.findRequiredView(source, R.id.image_like_area, "field 'imageLikeArea'");
    target.imageLikeArea = view;
    view = finder.findRequiredView(source, R.id.txt_like, "field 'txtLike'");
    target.txtLike = finder.castView(view, R.id.txt_like, "field 'txtLike'");
    view = finder.findRequiredView(source, R.id.img_pr, "field 'imgPR'");
    target.imgPR = finder.castView(view, R.id.img_pr, "field 'imgPR'");
    // txt_rank_number goes into txtRank. The rank number text and the rank image below are bound
    // separately from their enclosing layout_rank.
    view = finder.findRequiredView(source, R.id.txt_rank_number, "field 'txtRank'");
    target.txtRank = finder.castView(view, R.id.txt_rank_number, "field 'txtRank'");
    view = finder.findRequiredView(source, R.id.img_rank, "field 'imgRank'");
    target.imgRank = finder.castView(view, R.id.img_rank, "field 'imgRank'");
    view = finder.findRequiredView(source, R.id.layout_rank, "field 'rankLayoutView'");
    target.rankLayoutView = view;
  }

  /**
   * Clears all fourteen fields, matching each assignment made in bind.
   */
  @Override
  public void unbind(T target) {
    target.articleContent = null;
    target.subHeaderTitle = null;
    target.subHeaderBorder = null;
    target.txtTitle = null;
    target.contentImageView = null;
    target.txtUser = null;
    target.txtView = null;
    target.imageLike = null;
    target.imageLikeArea = null;
    target.txtLike = null;
    target.imgPR = null;
    target.txtRank = null;
    target.imgRank = null;
    target.rankLayoutView = null;
  }
}
