/*
 * Feeds a RecyclerView with a mixed list of article rows, DFP banner rows and Audience Network
 * native ad rows. addItems fills the shared items list. getItemViewType picks a LayoutType for
 * each position from the item's class, the list type, the ad slots and the display mode.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it,
 * passing article rows on to bindContentItem. Taps and like toggles go out through the two
 * listeners, while updateLikeState and updateLikeStateById change the stored article and refresh
 * its row; a failed native ad load swaps its item for an ErrorItem, which later binds leave
 * untouched.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.enumtype.AdSpanType;
import calnofen.jp.calnofen.domain.model.enumtype.ContentListType;
import calnofen.jp.calnofen.domain.model.enumtype.PhotoType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.WebViewActivity;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;
import calnofen.jp.calnofen.presentation.item.AdItem;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.item.ErrorItem;
import calnofen.jp.calnofen.util.ArticleViews;
import calnofen.jp.calnofen.util.LikeAnimations;
import calnofen.jp.calnofen.util.NativeAdLoader;
import calnofen.jp.calnofen.util.ReproSetup;
import calnofen.jp.calnofen.util2.DateUtils;
import calnofen.jp.calnofen.util2.DisplayUtils;
import calnofen.jp.calnofen.util2.Logger;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ContentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ContentRecyclerAdapter.class.getSimpleName();

    /**
     * Null until the first addItems call; getItemCount reports 0 for that case, but
     * getItemViewType and onBindViewHolder read it directly.
     */
    private List<ContentItem> items;
    private Context context;
    private ContentListType listType;
    private DisplayMode displayMode;
    /**
     * Positions whose DFP impression event has already been sent, so that rebinding a
     * scrolled-back row does not send it again.
     */
    private List<Integer> reportedPositions;
    private ContentClickListener clickListener;
    private LikeChangeListener likeListener;

    public enum DisplayMode {
        DEFAULT, // デフォルトモード
        SIMPLE,
        MOVIE, // 動画のリスト
    }

    public interface LikeChangeListener {
        void onLikeChanged(int position, int layerId, boolean isCurrentLike);
    }

    public interface ContentClickListener {
        void onContentClick(int position, ArticleItem content);
    }

    public ContentRecyclerAdapter(Context context, DisplayMode displayMode, ContentListType listType) {
        this.context = context;
        this.displayMode = displayMode;
        this.listType = listType;
        this.reportedPositions = new ArrayList<>();
    }

    public void setClickListener(ContentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLikeListener(LikeChangeListener likeListener) {
        this.likeListener = likeListener;
    }

    /**
     * Appends only items whose non-empty id matches no id already held, then refreshes the whole
     * list. Example: held ids "a" and "b", incoming "b", "", "c" gives "a", "b", "", "c". Because
     * each accepted item is added before the next is checked, duplicates inside one batch are also
     * dropped. With resetItems true the old list is replaced first, so only the new batch is kept.
     */
    public void addItems(List<ContentItem> articles, boolean resetItems) {
        if (resetItems || items == null) {
            items = new ArrayList<>();
        }

        for (ContentItem article : articles) {
            boolean hasArticle = false;
            for (ContentItem item : items) {
                // IDが空の場合は重複とみなさない
                hasArticle = TextUtils.isEmpty(article.getId()) ? hasArticle : article.getId().equals(item.getId()) || hasArticle;
            }
            if (!hasArticle) {
                items.add(article);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // viewType is a LayoutType value produced by getItemViewType; any value not matched here,
        // including CONTENT_LAYOUT, gets the regular article row.
        if (viewType == LayoutType.FIRST_LAYOUT.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_content_first, parent, false);
            viewHolder = new ContentViewHolder(view);
        } else if (viewType == LayoutType.PICKUP_AD_LAYOUT.getValue()) {
            // ad
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pickup_dfp, parent, false);
            // The pickup, new and category ad rows share one holder class and differ only in the
            // inflated layout.
            viewHolder = new DfpAdRecyclerViewHolder(view);
        } else if (viewType == LayoutType.NEW_AD_LAYOUT.getValue()) {
            // ad
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_new_dfp, parent, false);
            viewHolder = new DfpAdRecyclerViewHolder(view);
        } else if (viewType == LayoutType.CATEGORY_AD_LAYOUT.getValue()) {
            // ad
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category_dfp, parent, false);
            viewHolder = new DfpAdRecyclerViewHolder(view);
        } else if (viewType == LayoutType.AUDIENCE_NETWORK_AD_LAYOUT.getValue()) {
            // Facebook native ad
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_audience_infeed, parent, false);
            viewHolder = new AudienceNetworkViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_content, parent, false);
            viewHolder = new ContentViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderOrigin, final int position) {
        final LayoutType viewType;
        ContentItem contentItem = items.get(position);
        final ErrorItem errorItem = contentItem instanceof ErrorItem ? (ErrorItem) contentItem : null;
        if (errorItem != null) {
            return;
        }
        // Recomputed from the position so bindContentItem can tell the first layout from a plain
        // content row.
        viewType = LayoutType.fromValue(getItemViewType(position));

        if (holderOrigin instanceof AudienceNetworkViewHolder) {
            final AdItem adItem = (AdItem) items.get(position);
            final AudienceNetworkViewHolder audienceHolder = (AudienceNetworkViewHolder) holderOrigin;
            // The loaded ad is written into the holder captured here, so a holder rebound to
            // another row before the callback runs still receives this ad.
            NativeAdLoader.loadNativeAd(new NativeAdLoader.NativeAdCallback() {
                @Override
                public void onAdLoaded(final NativeAd nativeAd) {
                    if (nativeAd != null) {
                        nativeAd.unregisterView();
                    }
                    Logger.logWarning(TAG, "nativeAd onSuccess");
                    audienceHolder.adTitle.setText(nativeAd.getAdTitle());
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), audienceHolder.adIcon);
                    audienceHolder.adSponsoredLabel.setText(nativeAd.getAdSocialContext());
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                    audienceHolder.adChoicesContainer.removeAllViews();
                    audienceHolder.adChoicesContainer.addView(adChoicesView);

                    audienceHolder.adAction.setText(nativeAd.getAdCallToAction());
                    audienceHolder.adAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Intent intent = WebViewActivity.newIntent(context,
                                    NavigationIcon.BACK, ToolbarAction.NONE, false, nativeAd.getAdChoicesLinkUrl());
                            ((BaseActivity) context).startActivityOptionally(intent, false, false);
                        }
                    });

                    // The container is made visible only after every ad field has been filled.
                    audienceHolder.adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailed() {
                    Logger.logWarning(TAG, "nativeAd onFailure");
                    // The item is found again by lookup rather than by the bound position, because
                    // the list may have been reset or reordered while the load was pending; if the
                    // item is gone, nothing changes.
                    final int currentPosition = items.indexOf(adItem);
                    if (currentPosition < 0) {
                        return;
                    }
                    final ErrorItem errorItem = new ErrorItem();
                    errorItem.setMessageResId(adItem.getId());
                    // After this swap getItemViewType no longer reports the native ad type for
                    // this row, and the rebind triggered below returns early on the ErrorItem.
                    items.set(currentPosition, errorItem);
                    ContentRecyclerAdapter.this.notifyItemChanged(currentPosition);
                }
            }, context, context.getString(Integer.valueOf(adItem.getId()).intValue()));
        } else {
            final ArticleItem item = (ArticleItem) items.get(position);
            if (holderOrigin instanceof DfpAdRecyclerViewHolder) {
                final DfpAdRecyclerViewHolder dfpHolder = (DfpAdRecyclerViewHolder) holderOrigin;
                final String adUnit = ((DfpAdRecyclerViewHolder) holderOrigin).getAdUnitId();

                // 一度イベントを送ったことがある場合は無視する
                if (!reportedPositions.contains(position) && adUnit != null) {
                    // Built from the ad unit, the row position and the lower-cased list type.
                    // Example: unit "U", position 3, list type New gives adEventPrefix followed by
                    // "U_row_3_new".
                    String eventName = AnalyticsLogger.adEventPrefix + adUnit + "_row_" + String.valueOf(position) + "_" + listType.name().toLowerCase();
                    // event send
                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE_LIST, eventName);
                    // regist
                    reportedPositions.add(Integer.valueOf(position));
                }

                if (adUnit != null) {
                    final String clickEventName = AnalyticsLogger.adEventClickPrefix + adUnit + "_row_" + String.valueOf(position) + "_" + listType.name().toLowerCase();

                    // The listener is set on every bind, replacing the earlier one, so the click
                    // event always carries the row position of the latest bind.
                    dfpHolder.adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE_LIST, clickEventName);
                        }
                    });
                }
            }

            // Only content and first-layout rows reach here as ContentViewHolder; DFP rows skip
            // article binding altogether.
            if ((viewType == LayoutType.CONTENT_LAYOUT || viewType == LayoutType.FIRST_LAYOUT)) {
                bindContentItem((ContentViewHolder) holderOrigin, position, viewType, item);
            }
        }
    }

    /**
     * Fills one article row from its ArticleCompactDto. Fields missing from a given layout are
     * skipped by null checks. When the item has no article only the rank block is updated, and the
     * other views keep whatever an earlier bind left in them.
     */
    private void bindContentItem(final ContentViewHolder viewHolder, final int position, final LayoutType viewType, final ArticleItem item) {
        if (item.getArticle() != null) {
            // dto
            final ArticleCompactDto dto = item.getArticle();

            if (dto.getIsMovie()) {
                viewHolder.playMovieIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.playMovieIcon.setVisibility(View.GONE);
            }

            // title
            viewHolder.titleText.setText(dto.getTitle());

            // first layout ではない場合のみ色を上書き
            if (viewType != LayoutType.FIRST_LAYOUT) {
                if (dto.isAlreadyRead()) {
                    viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.already_read_article_title));
                } else {
                    viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.colorDarkGray));
                }
            }

            // 記事遷移
            // ontap
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bind-time position and item; the listener has to be set before
                    // any row is tapped.
                    clickListener.onContentClick(position, item);
                }
            });

            final String photoUrl = PhotoType.photoUrl(dto.getMainPhotoUrls());

            // Pickup and update texts exist only in some layouts, hence the null checks. The
            // pickup date is parsed with the pattern yyyy-MM-dd'T'HH:mm and split into a
            // yyyy.MM.dd date text and an HH:mm time text placed into a format string. A missing
            // pickup date shows "0" in both views.
            if (viewType == LayoutType.FIRST_LAYOUT && listType == ContentListType.Pickup) {
                if (viewHolder.pickUpUpdateDateText != null && viewHolder.pickUpUpdateTimeText != null) {
                    viewHolder.pickUpUpdateDateText.setText(item.getPickupDate() == null ? "0" : DateUtils.formatDate(
                            DateUtils.parseDate(item.getPickupDate(), "yyyy-MM-dd'T'HH:mm"), "yyyy.MM.dd"));
                    viewHolder.pickUpUpdateDateText.setVisibility(View.VISIBLE);
                    viewHolder.pickUpUpdateTimeText.setText(item.getPickupDate() == null ? "0" : String.format(
                            context.getResources().getString(R.string.article_list_update_at_date_title),
                            DateUtils.formatDate(DateUtils.parseDate(item.getPickupDate(), "yyyy-MM-dd'T'HH:mm"), "HH:mm")));
                    viewHolder.pickUpUpdateTimeText.setVisibility(View.VISIBLE);
                }

            } else {
                if (viewHolder.pickUpUpdateDateText != null && viewHolder.pickUpUpdateTimeText != null) {
                    viewHolder.pickUpUpdateDateText.setVisibility(View.GONE);
                    viewHolder.pickUpUpdateTimeText.setVisibility(View.GONE);
                }
            }

            // view count / like count
            if (listType == ContentListType.New) {
                // 更新日時表示(新着記事のみ)
                if (viewHolder.viewCountText != null && viewHolder.likeCountText != null) {
                    viewHolder.viewCountText.setText(dto.getUpdateAt() == null ? "0" : DateUtils.formatDate(dto.getUpdateAt(), "yyyy/MM/dd"));
                    viewHolder.likeCountText.setText(dto.getLikeCount() == null ? "0" : dto.getLikeCount().toString());
                }

            } else {
                if (viewHolder.viewCountText != null && viewHolder.likeCountText != null) {
                    viewHolder.viewCountText.setText(dto.getViewCount() == null ? "0" : String.format(
                            context.getResources().getString(R.string.article_list_view_count_title), dto.getViewCount().toString()));
                    viewHolder.likeCountText.setText(dto.getLikeCount() == null ? "0" : dto.getLikeCount().toString());
                }
            }

            if (viewHolder.likeIcon != null) {
                // highlight
                viewHolder.likeArea.setSelected(dto.getIsLiked());

                // クリックイベントはareaへセット
                viewHolder.likeArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedはtoggle状態
                        viewHolder.likeArea.setSelected(!dto.getIsLiked());
                        // animation
                        viewHolder.likeIcon.startAnimation(LikeAnimations.createLikeButtonAnimation(context));
                        likeListener.onLikeChanged(position, dto.getId(), dto.getIsLiked());
                    }
                });
            }

            // user name
            if (dto.getUser() != null && viewHolder.userNameText != null)
                viewHolder.userNameText.setText(dto.getUser().getNickname());

            // pr icon
            if (dto.getArticleType() != null && dto.getArticleType() == 1) {
                viewHolder.prIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.prIcon.setVisibility(View.GONE);
            }

            // image
            if (viewType == LayoutType.FIRST_LAYOUT) {
                // The header loader returns the layout params it applied to the thumbnail, and the
                // gradient overlay reuses them so both cover the same area.
                final ViewGroup.LayoutParams params = ArticleViews.loadArticleHeader(context, viewHolder.thumbnail, photoUrl, true);

                if (viewHolder.thumbnailGradient != null) {
                    viewHolder.thumbnailGradient.setLayoutParams(params);
                    viewHolder.thumbnailGradient.setVisibility(View.VISIBLE);
                }
            } else {
                // 既読記事のスタイリング
                if (dto.isAlreadyRead()) {
                    viewHolder.thumbnail.setAlpha(0.6f);
                } else {
                    viewHolder.thumbnail.setAlpha(1.0f);
                }

                ArticleViews.loadPhoto(context, viewHolder.thumbnail, photoUrl);
            }
        }

        if (item.isRanked()) {
            // ランキング系の表示場合、ランクの表示を見せる
            ArticleViews.showRanking(context, position + 1, viewHolder.rankNumberText, viewHolder.rankIcon);
            viewHolder.rankLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * いいね状態を更新する
     */
    public void updateLikeState(int position, boolean isCurrentLike) {
        ArticleItem articleItem = (ArticleItem) items.get(position);
        if (articleItem == null || articleItem.getArticle() == null)
            return;
        articleItem.getArticle().setIsLiked(isCurrentLike);

        if (isCurrentLike) {
            articleItem.getArticle().incrementLikeCount();
        } else {
            articleItem.getArticle().decrementLikeCount();
        }
        notifyItemChanged(position);

        // repro set up
        if (isCurrentLike) ReproSetup.setLastArticleLikeCategory(articleItem.getArticle().getCategory());
    }

    /**
     * Matches the given id against the text form of each article's numeric id and updates every
     * matching row, skipping ad and error items. Unlike updateLikeState, it records no category.
     */
    public void updateLikeStateById(String articleId, boolean isLike) {
        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ArticleItem) {
                ArticleItem articleItem = (ArticleItem) items.get(i);

                if (articleItem == null || articleItem.getArticle() == null)
                    continue;

                if (articleId.equals(String.valueOf(articleItem.getArticle().getId()))) {
                    articleItem.getArticle().setIsLiked(isLike);

                    if (isLike) {
                        articleItem.getArticle().incrementLikeCount();
                    } else {
                        articleItem.getArticle().decrementLikeCount();
                    }

                    notifyItemChanged(i);
                }

            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever items are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (items.get(position) instanceof AdItem) {
            return LayoutType.AUDIENCE_NETWORK_AD_LAYOUT.getValue();
        } else if (listType == ContentListType.New && AdSpanType.shouldAdContent(position, listType)) {
            return LayoutType.NEW_AD_LAYOUT.getValue();
        } else if (listType == ContentListType.Pickup && AdSpanType.shouldAdContent(position, listType)) {
            return LayoutType.PICKUP_AD_LAYOUT.getValue();
        } else if (AdSpanType.shouldAdContent(position, listType)) {
            // category
            return LayoutType.CATEGORY_AD_LAYOUT.getValue();
        } else if (displayMode == DisplayMode.SIMPLE) {

            // 簡単表示モードの場合は全部カテゴリ系の表示にする
            return LayoutType.CONTENT_LAYOUT.getValue();
        } else {
            // pickupとnewは先頭だけ大きく/他はカテゴリとかと同じ表示にする
            if (listType == ContentListType.Pickup || listType == ContentListType.New || listType == ContentListType.Ranking) {
                if (position == 0) {
                    return LayoutType.FIRST_LAYOUT.getValue();
                } else {
                    // 2番目移行はランキングとかと同じリストになる
                    return LayoutType.CONTENT_LAYOUT.getValue();
                }
            } else {
                if (position == 0 || position % 20 == 0) {
                    return LayoutType.FIRST_LAYOUT.getValue();
                } else {
                    return LayoutType.CONTENT_LAYOUT.getValue();
                }
            }
        }
    }

    /**
     * Maps each row kind to the int view type that RecyclerView passes between getItemViewType,
     * onCreateViewHolder and onBindViewHolder; the values must stay distinct.
     */
    public enum LayoutType {

        FIRST_LAYOUT(0),
        CONTENT_LAYOUT(1),
        PICKUP_AD_LAYOUT(2),
        NEW_AD_LAYOUT(3),
        CATEGORY_AD_LAYOUT(4),
        AUDIENCE_NETWORK_AD_LAYOUT(5);

        int value;

        LayoutType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for any value outside 0 to 5.
         */
        public static LayoutType fromValue(int value) {
            LayoutType layoutType = null;
            switch (value) {
                case 0:
                    layoutType = LayoutType.FIRST_LAYOUT;
                    break;
                case 1:
                    layoutType = LayoutType.CONTENT_LAYOUT;
                    break;
                case 2:
                    layoutType = LayoutType.PICKUP_AD_LAYOUT;
                    break;
                case 3:
                    layoutType = NEW_AD_LAYOUT;
                    break;
                case 4:
                    layoutType = CATEGORY_AD_LAYOUT;
                    break;
                case 5:
                    layoutType = AUDIENCE_NETWORK_AD_LAYOUT;
                    break;
            }
            return layoutType;
        }
    }

    /*
     * Item Viewholder
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;

        public TextView titleText;
        public RoundedImageView thumbnail;
        public TextView userNameText;
        public TextView viewCountText;
        public ImageView likeIcon;
        public TextView likeCountText;
        public ImageView prIcon;
        public View thumbnailGradient;
        public TextView rankNumberText;
        public ImageView rankIcon;
        public View rankLayout;
        public ImageView playMovieIcon;
        public TextView labelText;
        public TextView pickUpUpdateDateText;
        public TextView pickUpUpdateTimeText;
        public View likeArea;

        /**
         * Looks up every view once when the holder is created. Different layouts lack some of
         * these ids, so several fields can be null, and bindContentItem checks the ones it treats
         * as optional.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            thumbnail = (RoundedImageView) itemView.findViewById(R.id.content_icon);
            userNameText = (TextView) itemView.findViewById(R.id.txt_user);
            viewCountText = (TextView) itemView.findViewById(R.id.txt_view);
            likeIcon = (ImageView) itemView.findViewById(R.id.image_like);
            likeArea = itemView.findViewById(R.id.image_like_area);
            likeCountText = (TextView) itemView.findViewById(R.id.txt_like);
            prIcon = (ImageView) itemView.findViewById(R.id.img_pr);
            thumbnailGradient = itemView.findViewById(R.id.content_icon_gra);
            rankNumberText = (TextView) itemView.findViewById(R.id.txt_rank_number);
            rankIcon = (ImageView) itemView.findViewById(R.id.img_rank);
            rankLayout = itemView.findViewById(R.id.layout_rank);
            playMovieIcon = (ImageView) itemView.findViewById(R.id.img_play_movie);
            labelText = (TextView) itemView.findViewById(R.id.txt_label);
            pickUpUpdateDateText = (TextView) itemView.findViewById(R.id.pick_up_update_at_date);
            pickUpUpdateTimeText = (TextView) itemView.findViewById(R.id.pick_up_update_at_time);
        }
    }

    /**
     * DFP ad viewholder for pickup, new, category ad
     */
    public static class DfpAdRecyclerViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.dfp_view)
        public PublisherAdView adView;

        /**
         * The banner is requested once, when the holder is created, not on each bind, so a
         * recycled holder keeps its loaded ad. Its width comes from the display width passed
         * through DisplayUtils.toDp, and its height is fixed at 92.
         */
        public DfpAdRecyclerViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);

            final PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .build();

            // dfpのみ動的サイズ指定
            final Point point = DisplayUtils.getDisplaySize(v.getContext());
            adView.setAdSizes(new AdSize((int) DisplayUtils.toDp(v.getContext(), point.x), 92));

            adView.loadAd(adRequest);
        }

        /**
         * Returns the ad unit set on the view; onBindViewHolder sends no events when this is null.
         */
        public String getAdUnitId() {
            return adView.getAdUnitId();
        }

    }

    /**
     * audience network viewholder
     */
    public static class AudienceNetworkViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ad_container)
        public View adContainer;
        @Bind(R.id.ad_icon)
        public RoundedImageView adIcon;
        @Bind(R.id.ad_title)
        public TextView adTitle;
        @Bind(R.id.ad_pr)
        public ImageView adPr;
        @Bind(R.id.ad_sponsored_label)
        public TextView adSponsoredLabel;
        @Bind(R.id.ad_action)
        public SingleClickButton adAction;
        // Add the AdChoices icon
        @Bind(R.id.ad_choices_container)
        public LinearLayout adChoicesContainer;

        public AudienceNetworkViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Returns null before the first addItems call; otherwise the position must be within the list.
     */
    public ContentItem getItem(int position) {
        if (items != null) {
            return items.get(position);
        }

        return null;
    }
}
