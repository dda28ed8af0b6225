/*
 * Drives a RecyclerView of article rows stored as ContentItem entries that are cast to ArticleItem
 * on binding. addArticles appends or replaces the list, removeArticle and clear shrink it, and
 * bindArticle fills an ArticleViewHolder from the ArticleCompactDto and routes row and like taps
 * to the two listener interfaces. The likeEnabled flag, set through setLikeEnabled, decides at tap
 * time whether a like tap does anything. A like tap updates the selected state and the DTO flag
 * locally and records the category when the result is liked, but leaves the like count unchanged.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.enumtype.PhotoType;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.util.ArticleViews;
import calnofen.jp.calnofen.util.LikeAnimations;
import calnofen.jp.calnofen.util.ReproSetup;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ArticleRecyclerAdapter.class.getSimpleName();

    private Context context;
    /**
     * Null until the first addArticles call; getItemCount reports 0 in that case.
     */
    private List<ContentItem> articles;
    private OnArticleClickListener articleClickListener;
    private OnLikeListener likeListener;
    /**
     * Read inside the like click handler, so changing it affects rows already bound without a
     * rebind.
     */
    private boolean likeEnabled = true;

    public interface OnArticleClickListener {
        void onArticleClick(int position, ArticleItem article);
    }

    public interface OnLikeListener {
        void onLikeChanged(int position, int articleId, boolean isLike);
    }

    public ArticleRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setOnArticleClickListener(OnArticleClickListener listener) {
        this.articleClickListener = listener;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.likeListener = listener;
    }

    public void setLikeEnabled(boolean isEnabled) {
        this.likeEnabled = isEnabled;
    }

    /**
     * An incoming item is dropped when its non-empty id equals the id of an item already held,
     * including ones added earlier in this call; items with an empty or null id are always kept.
     * For example, held [a1] plus incoming [a1, a2, a2] gives [a1, a2]; isPresented true discards
     * the old list first.
     */
    public void addArticles(List<ArticleItem> articles, boolean isPresented) {
        if (isPresented || this.articles == null) {
            this.articles = new ArrayList<>();
        }

        for (ArticleItem a : articles) {
            boolean find = false;
            for (ContentItem article : this.articles) {
                if (!TextUtils.isEmpty(a.getId()) && a.getId().equals(article.getId())) {
                    find = true;
                }
            }

            if (!find) {
                this.articles.add(a);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored.
     */
    public void removeArticle(int position) {
        if (position < articles.size()) {
            articles.remove(position);
            notifyItemRemoved(position);
            // Following rows are rebound so their click handlers capture their new positions.
            notifyItemRangeChanged(position, articles.size());
        }
    }

    public void clear() {
        if (articles != null) {
            // Empties the existing list in place rather than replacing it; nothing happens before
            // the first addArticles.
            articles.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_content, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A stored item that is not an ArticleItem makes this cast throw.
        final ArticleItem item = (ArticleItem) articles.get(position);
        bindArticle((ArticleViewHolder) holder, position, item);
    }

    /**
     * Does nothing when the item carries no DTO.
     */
    private void bindArticle(final ArticleViewHolder holder, final int position, final ArticleItem item) {
        if (item.getArticle() == null) {
            return;
        }

        final ArticleCompactDto dto = item.getArticle();

        if (dto.getIsMovie()) {
            holder.playMovieIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playMovieIcon.setVisibility(View.GONE);
        }

        holder.titleText.setText(dto.getTitle());
        if (dto.isAlreadyRead()) {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.already_read_article_title));
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.colorDarkGray));
        }

        // Captures the position and item as of this binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleClickListener.onArticleClick(position, item);
            }
        });

        String photoUrl = PhotoType.photoUrl(dto.getMainPhotoUrls());

        // Either view may be null when the layout lacks it; both are hidden only when both exist.
        if (holder.pickUpDateText != null && holder.pickUpTimeText != null) {
            holder.pickUpDateText.setVisibility(View.GONE);
            holder.pickUpTimeText.setVisibility(View.GONE);
        }
        // A null count shows a plain "0"; otherwise the resource string is the format and the
        // count string its argument, e.g. 7 gives format(title, "7").
        holder.viewCountText.setText(dto.getViewCount() == null ? "0" :
                String.format(context.getResources().getString(R.string.article_list_view_count_title), dto.getViewCount().toString()));
        holder.likeCountText.setText(dto.getLikeCount() == null ? "0" : dto.getLikeCount().toString());

        if (holder.likeIcon != null) {
            holder.likeArea.setSelected(dto.getIsLiked());
            holder.likeArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked on each tap, so a disabled adapter ignores taps without unwiring
                    // them.
                    if (!likeEnabled) {
                        return;
                    }

                    holder.likeArea.setSelected(!dto.getIsLiked());
                    holder.likeIcon.startAnimation(
                            LikeAnimations.createLikeButtonAnimation(context));

                    // The listener gets the state from before the toggle: false here means the
                    // article has just been liked.
                    likeListener.onLikeChanged(position, dto.getId(), dto.getIsLiked());

                    // Flipping after the callback keeps the next tap consistent; the like count is
                    // not changed.
                    item.getArticle().setIsLiked(!dto.getIsLiked());


                    // Reads the flag after the flip, so the category is recorded only when the tap
                    // left the article liked.
                    if (dto.getIsLiked()) {
                        ReproSetup.setLastArticleLikeCategory(dto.getCategory());
                    }
                }
            });
        }

        // user
        if (holder.userNameText != null) {
            // Writing an empty string when there is no user clears text left by a previous binding
            // of this holder.
            holder.userNameText.setText(dto.getUser() != null ? dto.getUser().getNickname() : "");
        }

        // Type 1 shows the badge; null or any other value hides it.
        if (dto.getArticleType() != null && dto.getArticleType() == 1) {
            holder.prBadge.setVisibility(View.VISIBLE);
        } else {
            holder.prBadge.setVisibility(View.GONE);
        }
        // Read articles are dimmed to 60% opacity, otherwise restored to full.
        if (dto.isAlreadyRead()) {
            holder.thumbnail.setAlpha(0.6f);
        } else {
            holder.thumbnail.setAlpha(1.0f);
        }

        ArticleViews.loadPhoto(context, holder.thumbnail, photoUrl);

        // The ranking block is always hidden by this adapter.
        holder.rankLayout.setVisibility(View.GONE);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change after removeArticle.
        return position;
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    /**
     * Looks up each view of list_row_content once per holder; a field is null when the layout
     * lacks its id.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;

        // article
        public RoundedImageView thumbnail;

        public TextView titleText;
        public TextView viewCountText;
        public TextView likeCountText;
        public TextView userNameText;
        public TextView pickUpDateText;
        public TextView pickUpTimeText;

        public ImageView playMovieIcon;

        public View likeArea;
        public ImageView likeIcon;
        public ImageView prBadge;

        // ranking
        public View thumbnailGradient;
        public TextView rankNumberText;
        public ImageView rankIcon;
        public View rankLayout;

        public TextView labelText;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            // article
            this.titleText = (TextView) itemView.findViewById(R.id.txt_title);
            this.thumbnail = (RoundedImageView) itemView.findViewById(R.id.content_icon);
            this.userNameText = (TextView) itemView.findViewById(R.id.txt_user);
            this.viewCountText = (TextView) itemView.findViewById(R.id.txt_view);
            this.likeIcon = (ImageView) itemView.findViewById(R.id.image_like);
            this.likeArea = itemView.findViewById(R.id.image_like_area);
            this.likeCountText = (TextView) itemView.findViewById(R.id.txt_like);
            this.prBadge = (ImageView) itemView.findViewById(R.id.img_pr);

            // ranking
            this.thumbnailGradient = itemView.findViewById(R.id.content_icon_gra);
            this.rankNumberText = (TextView) itemView.findViewById(R.id.txt_rank_number);
            this.rankIcon = (ImageView) itemView.findViewById(R.id.img_rank);
            this.rankLayout = itemView.findViewById(R.id.layout_rank);

            this.playMovieIcon = (ImageView) itemView.findViewById(R.id.img_play_movie);

            // label
            this.labelText = (TextView) itemView.findViewById(R.id.txt_label);

            // pick up date
            this.pickUpDateText = (TextView) itemView.findViewById(R.id.pick_up_update_at_date);
            this.pickUpTimeText = (TextView) itemView.findViewById(R.id.pick_up_update_at_time);
        }
    }
}
