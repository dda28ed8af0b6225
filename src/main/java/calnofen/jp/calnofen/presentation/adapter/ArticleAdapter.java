/*
 * Feeds a RecyclerView with article rows: addArticles fills the list, onCreateViewHolder inflates
 * a row, and onBindViewHolder fills it with the title, counts, author, PR badge, like state and
 * thumbnail. Row taps and like taps go to the two listener interfaces. A like tap flips the row's
 * selection and the article's flag at once. The like count changes only when setLiked or
 * updateLikeStateById is called later; each updates the article in place and redraws just that
 * row.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.enumtype.PhotoType;
import calnofen.jp.calnofen.util.ArticleViews;
import calnofen.jp.calnofen.util.LikeAnimations;
import calnofen.jp.calnofen.util.ReproSetup;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first addArticles call; getItemCount treats null as an empty list.
     */
    private List<ArticleCompactDto> articles;

    /**
     * Used to resolve title colors and passed on for the like animation and thumbnail loading.
     */
    private Context context;

    private OnArticleClickListener articleClickListener;
    private OnLikeClickListener likeClickListener;

    public interface OnArticleClickListener {
        void onArticleClick(int position, ArticleCompactDto article);
    }

    public void setOnArticleClickListener(OnArticleClickListener listener) {
        this.articleClickListener = listener;
    }

    public interface OnLikeClickListener {
        /**
         * isLikedNow receives the article's like flag as it was before the tap toggled it.
         */
        void onLikeClick(int position, int articleId, boolean isLikedNow);
    }

    public void setOnLikeClickListener(OnLikeClickListener listener) {
        this.likeClickListener = listener;
    }

    // コンストラクタ
    public ArticleAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Appends the incoming articles whose id is not already in the list; isNew starts from a fresh
     * list instead. A new article with a null id is never treated as a duplicate. Because the list
     * grows during the loop, repeats inside the incoming list are dropped too. Example: list ids
     * 1,2 and incoming 2,3,3 give 1,2,3. The whole view is refreshed afterwards.
     */
    public void addArticles(List<ArticleCompactDto> articles, boolean isNew) {

        if (isNew || null == this.articles) {
            this.articles = new ArrayList<>();
        }

        for (ArticleCompactDto newArticle : articles) {
            boolean isExists = false;
            for (ArticleCompactDto m: this.articles) {
                if (null != newArticle.getId()
                        && newArticle.getId().equals(m.getId())) {
                    isExists = true;
                }
            }
            if (!isExists) {
                this.articles.add(newArticle);
            }
        }

        // 一旦更新
        notifyDataSetChanged();
    }

    // 新しいviewを作成
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createArticleViewHolder(parent, viewType);
    }

    /**
     * Inflates list_row_content without attaching it to parent; RecyclerView attaches the row
     * itself.
     */
    public ArticleViewHolder createArticleViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_row_content, parent, false);
        ArticleViewHolder vh = new ArticleViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ArticleViewHolder) holder, position);
    }

    /**
     * Reads the article at the holder's current adapter position rather than the position
     * argument. A null entry leaves the recycled row's views as they were.
     */
    public void bindViewHolder(final ArticleViewHolder holder, int position) {
        final int i = holder.getAdapterPosition();
        final ArticleCompactDto article = articles.get(i);

        if (article != null) {
            // The listener gets the position at tap time, which can differ from the bind-time
            // position after inserts or removals.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    articleClickListener.onArticleClick(holder.getAdapterPosition(), article);
                }
            });

            holder.titleView.setText(article.getTitle());
            // 既読のとき文字色を変更
            if (article.isAlreadyRead()) {
                // Both branches set a color because rows are recycled; a reused view would
                // otherwise keep the previous article's color.
                holder.titleView.setTextColor(
                        ContextCompat.getColor(context, R.color.already_read_article_title));
            } else {
                holder.titleView.setTextColor(
                        ContextCompat.getColor(context, R.color.colorDarkGray));
            }
            // Derives the thumbnail URL from the article's main photo URLs; it is loaded at the
            // end of binding.
            String photoUrl = PhotoType.photoUrl(article.getMainPhotoUrls());
            // A null view count shows 0; otherwise the number is followed directly by views, so 12
            // becomes 12views.
            holder.viewCountView.setText((article.getViewCount() == null) ? "0" : article.getViewCount().toString() + "views");

            holder.likeCountView.setText((article.getLikeCount() == null) ? "0" : article.getLikeCount().toString());
            if (article.getUser() != null) {
                holder.userView.setText(article.getUser().getNickname());
            }

            // like button
            if (null != holder.likeIconView) {
                // Marks the like area selected when the article is currently liked.
                holder.likeArea.setSelected(article.getIsLiked());
                // クリック時の動作
                holder.likeArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // changeView immediately
                        holder.likeArea.setSelected(!article.getIsLiked());
                        // like animation
                        holder.likeIconView.startAnimation(LikeAnimations.createLikeButtonAnimation(context));

                        // The listener receives the flag before the toggle on the next line, so a
                        // second tap sends the opposite value.
                        likeClickListener.onLikeClick(holder.getAdapterPosition(), article.getId(), article.getIsLiked());
                        article.setIsLiked(!article.getIsLiked());
                    }
                });
            }

            // prバッチの表示非表示
            if (null != article.getArticleType() && article.getArticleType() == 1) {
                // Only article type 1 shows the PR badge; a null type or any other type hides it.
                holder.prBadgeView.setVisibility(View.VISIBLE);
            } else {
                holder.prBadgeView.setVisibility(View.GONE);
            }

            // サムネイル部分の設定
            // 読了済みの場合はalphaを仕込む
            if (article.isAlreadyRead()) {
                // Read articles get a thumbnail at 60% opacity; unread ones are reset to full
                // opacity so recycled rows do not stay faded.
                holder.thumbnailView.setAlpha(0.6f);
            } else {
                holder.thumbnailView.setAlpha(1.0f);
            }
            // サムネイル画像を読み込む
            ArticleViews.loadPhoto(context, holder.thumbnailView, photoUrl);
        }

    }

    /**
     * Sets the like flag at position, moves the like count by one in the matching direction and
     * redraws that row. Liking also records the article's category through ReproSetup; unliking
     * does not. A position outside the list makes get throw.
     */
    public void setLiked(int position, boolean isLike) {
        ArticleCompactDto a = this.articles.get(position);
        if (a != null) {
            a.setIsLiked(isLike);
            if (isLike) {
                a.incrementLikeCount();
            } else {
                a.decrementLikeCount();
            }
            this.notifyItemChanged(position);

            if (isLike) {
                ReproSetup.setLastArticleLikeCategory(a.getCategory());
            }
        }
    }

    /**
     * Applies the same flag and count change as setLiked to every article whose id, in string
     * form, equals id, and redraws each match. No category is recorded here. Does nothing before
     * any list has been loaded.
     */
    public void updateLikeStateById(String id, boolean isLike) {
        if (articles == null) {
            return;
        }

        for (int i = 0;  i < articles.size(); i++) {
            ArticleCompactDto a = articles.get(i);
            if (a != null && id.equals(String.valueOf(a.getId()))) {
                a.setIsLiked(isLike);
                if (isLike) {
                    a.incrementLikeCount();
                } else {
                    a.decrementLikeCount();
                }
                this.notifyItemChanged(i);
            }
        }
    }

    /**
     * Returns the position itself, so an item's id shifts when earlier items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return (null == articles) ? 0 : articles.size();
    }

    // view_holderを継承する
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public TextView titleView;
        public RoundedImageView thumbnailView;
        public TextView userView;
        public TextView viewCountView;
        public TextView likeCountView;
        public ImageView prBadgeView;
        public ImageView likeIconView;
        public View likeArea;

        /**
         * Looks up each child view once, so binding does not search the view tree again.
         */
        public ArticleViewHolder(View v) {
            super(v);
            this.root = v;
            // タイトル
            this.titleView = (TextView) v.findViewById(R.id.txt_title);
            // サムネイル
            this.thumbnailView = (RoundedImageView) v.findViewById(R.id.content_icon);
            // user
            this.userView = (TextView) v.findViewById(R.id.txt_user);
            // view
            this.viewCountView = (TextView) v.findViewById(R.id.txt_view);
            // like
            this.likeCountView = (TextView) v.findViewById(R.id.txt_like);
            // pr badge
            this.prBadgeView = (ImageView) v.findViewById(R.id.img_pr);

            // like icon
            this.likeIconView = (ImageView) v.findViewById(R.id.image_like);
            this.likeArea = v.findViewById(R.id.image_like_area);
        }
    }
}
