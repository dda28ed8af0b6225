package calnofen.jp.calnofen.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.jp.calnofen.AdConstants;
import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.helper.EmbedUrls;
import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.domain.model.dto.AlreadyReadArticleInfoDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleContentDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleElementDto;
import calnofen.jp.calnofen.domain.model.dto.CommentDto;
import calnofen.jp.calnofen.domain.model.dto.ImageDto;
import calnofen.jp.calnofen.domain.model.dto.ItemDto;
import calnofen.jp.calnofen.domain.model.dto.KeywordDto;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompactDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.UserDetailDto;
import calnofen.jp.calnofen.domain.model.enumtype.CalnofenRoleType;
import calnofen.jp.calnofen.domain.model.enumtype.AudienceAdType;
import calnofen.jp.calnofen.domain.model.enumtype.PhotoType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.presentation.activity.ArticleDetailActivity;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.PhotoDetailActivity;
import calnofen.jp.calnofen.presentation.activity.SearchResultActivity;
import calnofen.jp.calnofen.presentation.activity.WebViewActivity;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.customview.FloatLeftLayout;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;
import calnofen.jp.calnofen.presentation.item.AdItem;
import calnofen.jp.calnofen.util.AlreadyReadHelper;
import calnofen.jp.calnofen.util.ArticleViews;
import calnofen.jp.calnofen.util.LikeAnimations;
import calnofen.jp.calnofen.util.NativeAdLoader;
import calnofen.jp.calnofen.util.ReproSetup;
import calnofen.jp.calnofen.util2.DisplayUtils;
import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.util2.TextFormatter;
import calnofen.jp.calnofen.util2.UrlUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag shared by the onCreateViewHolder debug lines and the native ad warnings.
     */
    private static final String TAG = ArticleDetailRecyclerAdapter.class.getSimpleName();

    /**
     * Used for strings, colors and image loading, and also cast to BaseActivity,
     * ArticleDetailActivity or Activity inside click handlers, share binding and ad callbacks, so
     * the adapter has to be built with an activity of those types for those paths to work.
     */
    private Context context;
    /**
     * Mixed row model: each entry's class, or its enum value for markers, decides the row's view
     * type. Index 0 is the article; the closure row reads index 0 directly instead of its own
     * entry. Ad failure callbacks replace entries in place, so an entry's type can change after it
     * is added.
     */
    private List<? super Object> items;
    /**
     * Only bindFirstInfo reads this; NO_FIRST_LAYOUT hides the header image and its mask and
     * leaves imageHeight untouched.
     */
    private LayoutMode layoutMode;
    /**
     * Identifier of the article being shown, used to build share URLs, as the title of the
     * PhotoContent sent on photo taps, and as the id passed to the like listener from the header
     * row.
     */
    private String articleId;
    /**
     * Formats the header's update date as year, month and day with Japanese unit markers and an
     * update suffix. One instance is reused for every bind.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 更新");
    /**
     * Null-checked before use in ViolationViewHolder.onViolation, so leaving it unset just makes
     * the report link do nothing.
     */
    private OnViolationClickListener violationListener;
    /**
     * Null-checked before use, so a photo tap without a listener builds the PhotoContent and drops
     * it.
     */
    private OnPhotoClickListener photoClickListener;
    /**
     * Called without a null check from every user-area, nickname and profile-icon tap, so it must
     * be set before the user can tap those rows.
     */
    private OnUserClickListener userClickListener;
    /**
     * Called without a null check from both like buttons, so it must be set before those rows can
     * be tapped.
     */
    private OnLikeChangedListener likeListener;
    /**
     * Set each time the closure row binds, to that row's adapter position minus one; null until
     * the closure row has been bound once. With the article at 0 and five elements at 1 to 5, the
     * closure sits at 6 and this becomes 5.
     */
    private Integer violationPosition;
    /**
     * Height of the header image's layout params from the most recent DEFAULT-mode bind of the
     * first row; 0 until then.
     */
    private int imageHeight = 0;

    /**
     * Every movie and SNS holder created by onCreateViewHolder is appended here and the shown code
     * never removes one, so the list grows with created holders, not with rows, and may hold
     * holders RecyclerView has recycled.
     */
    private final List<RecyclerView.ViewHolder> webViewHolders = new ArrayList<>();
    /**
     * Holds the holder.getAdapterPosition() values whose DFP ad event has already been logged, so rebinding does
     * not log again. A different ad shown at a logged value is not logged either.
     */
    private List<Integer> loadedAdPositions;

    /**
     * Row kinds. Their ordinal() values double as the int view types that getItemViewType returns
     * and onCreateViewHolder switches on, so both sides stay in step as long as both use
     * ordinal(). ARTICLE_RECOMMEND and ARTICLE_RANKING are passed to addArticleSection as section
     * selectors; the rows they produce are ArticleCompactDto entries that render with the
     * ARTICLE_USER_ME layout.
     */
    public enum ArticleViewType {
        // FirstInfo
        FIRST_INFO_LAYOUT,
        // Content
        TITLE_LAYOUT,
        BODY_LAYOUT,
        PHOTO_LAYOUT,
        ARTICLE_LAYOUT,
        LINK_LAYOUT,
        MOVIE_LAYOUT,
        SNS_LAYOUT,
        // Closure
        VIOLATION_LAYOUT,
        QUOTE_LAYOUT,
        ITEM_LAYOUT,
        ARTICLE_POST_LAYOUT,
        TYPE_VERSION_NOT_SUPPORT_LAYOUT,
        ARTICLE_KEYWORD_LAYOUT,
        COMMENT_LAYOUT,
        ARTICLE_USER_ME,
        ARTICLE_RECOMMEND,
        ARTICLE_RANKING,
        /// DFP
        DFP_BANNER1,
        DFP_RELATED,
        DFP_RANKING,
        DFP_USER,
        /// Audience Network
        AUDIENCE_OTHER_ARTICLE,
        AUDIENCE_RECTANGLE
    }

    /**
     * Chooses whether the first row shows the large header image. Both modes still show the first
     * info row itself.
     */
    public enum LayoutMode {
        DEFAULT,
        NO_FIRST_LAYOUT
    }

    /**
     * Fired by the report link in the closure row.
     */
    public interface OnViolationClickListener {
        void onViolationClick();
    }

    /**
     * Receives a PhotoContent built on tap that holds only the tapped photo.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(PhotoContent content);
    }

    /**
     * Receives the article author from the header, the closure row or a poster row.
     */
    public interface OnUserClickListener {
        void onUserClick(UserCompleteDto user);
    }

    /**
     * position is the tapped row's adapter position for related-article rows and 0 for the header
     * row.
     */
    public interface OnLikeChangedListener {
        void onLikeChanged(String articleId, boolean myLike, int position);
    }

    /**
     * Returns the live list, so the caller sees holders added later and any change it makes
     * affects this adapter.
     */
    public List<RecyclerView.ViewHolder> getWebViewHolders() {
        return webViewHolders;
    }

    /**
     * Reflects the last header bind only; read it after the first row has been laid out.
     */
    public int getImageHeight() {
        return imageHeight;
    }

    public void setViolationListener(OnViolationClickListener listener) {
        this.violationListener = listener;
    }

    public void setPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public void setLikeListener(OnLikeChangedListener listener) {
        this.likeListener = listener;
    }

    /**
     * A null item gives an empty list, so nothing shows until setArticle. A non-null item becomes
     * index 0 and shows as the first info row at once. loadedAdPositions starts empty here and is
     * never reset by clearItems.
     */
    public ArticleDetailRecyclerAdapter(Context context, String articleId, ArticleCompleteDto item, LayoutMode layoutMode) {

        this.context = context;

        this.articleId = articleId;
        this.layoutMode = layoutMode;

        items = new ArrayList<>();
        if (item != null) {
            items.add(item);
        }
        loadedAdPositions = new ArrayList<>();
    }

    /**
     * Puts the article at index 0 and appends its elements, the closure marker, the keyword list
     * when there are keywords, and the rectangle ad marker. Only index 0 is replaced; every other
     * entry is appended after the existing rows, so a second call adds another run of element,
     * closure and ad rows. Example: built with an article (size 1), then called with three
     * elements and keywords: items becomes article, e1, e2, e3, VIOLATION_LAYOUT, keyword list,
     * AUDIENCE_RECTANGLE, size 7.
     */
    public void setArticle(ArticleCompleteDto articleComplete, boolean isElementUpdate) {

        if (items == null) {
            items = new ArrayList<>();
        }
        // Row count before this call; it marks where the inserted range starts and which rows
        // count as already shown.
        int shownCount = items.size();

        // Content
        if (items.size() > 0) {
            // Overwriting instead of inserting keeps an article from the constructor at index 0 so
            // the elements follow it.
            items.set(0, articleComplete);
        } else {
            items.add(articleComplete);
        }
        // getElements() is iterated directly, so it must not be null.
        for (ArticleElementDto element : articleComplete.getElements()) {
            items.add(element);
        }

        // Closure
        items.add(ArticleViewType.VIOLATION_LAYOUT);

        // Keyword
        if (items.get(0) instanceof ArticleCompleteDto) {
            ArticleCompleteDto data = (ArticleCompleteDto) items.get(0);
            if (data.getKeywords() != null && data.getKeywords().size() > 0) {
                // The whole List is one entry. getItemViewType recognises it by its first element
                // being a KeywordDto, which is why an empty list is never added; it would match no
                // view type.
                items.add(data.getKeywords());
            }
        }

        // Audience Network rectangle
        items.add(ArticleViewType.AUDIENCE_RECTANGLE);

        // Announces the rows appended after shownCount. In the example above that is start 1,
        // count 6.
        notifyItemRangeInserted(shownCount, items.size() - shownCount);
        // With isElementUpdate every row that existed before the call is rebound; without it only
        // the article row is. If the adapter started empty, shownCount is 0, and row 0 is both
        // inserted and reported changed.
        if (isElementUpdate) {
            for (int i = 0; i < shownCount; i++) {
                notifyItemChanged(i);
            }
        } else {
            notifyItemChanged(0);
        }
    }

    /**
     * Appends one section of article rows, flags the first as header, gives every row the
     * section's header title (ranking rows also get 1-based ranks), and appends one AdItem
     * carrying the section's placement after the last row. Example: RANKING with three articles
     * adds rows ranked 1, 2 and 3 plus an AdItem, and notifies four inserted rows. An empty list
     * adds nothing and notifies nothing. The passed DTOs are changed in place.
     */
    public void addArticleSection(ArticleViewType sectionType, List<ArticleCompactDto> articleList) {
        // Only recommended and same-author sections are reordered; ranking order is kept so ranks
        // follow the list as given. Sorting happens before the empty check, which does nothing for
        // an empty list.
        if (sectionType == ArticleViewType.ARTICLE_RECOMMEND || sectionType == ArticleViewType.ARTICLE_USER_ME) {
            sortAlreadyReadLast(articleList);
        }
        if (articleList.size() > 0) {
            int sectionStart = items.size();

            for (int i = 0; i < articleList.size(); i++) {
                ArticleCompactDto articleCompactDto = articleList.get(i);
                if (i == 0) {
                    // Only the first row is set; the other DTOs keep whatever header flag they
                    // already carry.
                    articleCompactDto.setIsHeader(true);
                }

                if (sectionType == ArticleViewType.ARTICLE_RECOMMEND) {
                    // The title strings also act as section tags: OtherArticleViewHolder compares
                    // them to pick the analytics event and to decide whether to show rank badges.
                    articleCompactDto.setHeaderTitle(context.getString(R.string.article_detail_related_title));
                } else if (sectionType == ArticleViewType.ARTICLE_RANKING) {
                    articleCompactDto.setHeaderTitle(context.getString(R.string.article_detail_ranking_title));
                    // Rank is the index plus one, so the first row is 1.
                    articleCompactDto.setRankingNo(i + 1);
                } else if (sectionType == ArticleViewType.ARTICLE_USER_ME) {
                    articleCompactDto.setHeaderTitle(context.getString(R.string.article_detail_user_me_title));
                }
                items.add(articleCompactDto);
                // The AdItem goes in only after the last article, giving one ad slot per section.
                if (i + 1 == articleList.size()) {
                    AdItem adItem = new AdItem();
                    if (sectionType == ArticleViewType.ARTICLE_RECOMMEND) {
                        // The placement is stored as a string of an AudienceAdType value; the bind
                        // path parses it back with Integer.valueOf and passes it to
                        // context.getString, so the value is used as a string resource id. A
                        // section type other than the three handled leaves the placement unset.
                        adItem.setPlacementId(String.valueOf(AudienceAdType.AudienceArticleRelated.getValue()));
                    } else if (sectionType == ArticleViewType.ARTICLE_RANKING) {
                        adItem.setPlacementId(String.valueOf(AudienceAdType.AudienceArticleRanking.getValue()));
                    } else if (sectionType == ArticleViewType.ARTICLE_USER_ME) {
                        adItem.setPlacementId(String.valueOf(AudienceAdType.AudienceArticleUser.getValue()));
                    }
                    items.add(adItem);
                }
            }
            // sectionStart is the count before this section, so the range covers the articles plus
            // the AdItem.
            notifyItemRangeInserted(sectionStart, items.size() - sectionStart);
        }
    }

    /**
     * Reorders the list in place so articles marked read in UserPreferences come after unread
     * ones. Collections.sort is stable, so rows keep their given order within each group. Example:
     * A read, B unread, C read, D unread becomes B, D, A, C. With no stored info or no map the
     * list is left as given.
     */
    private void sortAlreadyReadLast(List<ArticleCompactDto> articleList) {
        UserPreferences prefs = UserPreferences.getInstance(context);
        final AlreadyReadArticleInfoDto alreadyReadArticleInfoDto = prefs.getAlreadyReadArticle();
        if (alreadyReadArticleInfoDto != null) {
            final Map<String, Boolean> alreadyReadArticle = alreadyReadArticleInfoDto.getAlreadyReadArticle();
            if (alreadyReadArticle != null) {
                Collections.sort(articleList, new Comparator<ArticleCompactDto>() {
                    @Override
                    public int compare(ArticleCompactDto left, ArticleCompactDto right) {

                        // The read map is keyed by the article id as a string.
                        Boolean leftIsAlreadyRead = alreadyReadArticle.get(String.valueOf(left.getId()));
                        Boolean rightIsAlreadyRead = alreadyReadArticle.get(String.valueOf(right.getId()));

                        // An id missing from the map counts as unread.
                        if (leftIsAlreadyRead == null) {
                            leftIsAlreadyRead = false;
                        }
                        if (rightIsAlreadyRead == null) {
                            rightIsAlreadyRead = false;
                        }

                        if (leftIsAlreadyRead == rightIsAlreadyRead) {
                            return 0;
                        }

                        // Read on the left and unread on the right returns 1, which moves the read
                        // article later.
                        return (leftIsAlreadyRead == true && rightIsAlreadyRead == false) ? 1 : -1;
                    }
                });
            }
        }
    }

    /**
     * Removes the article at index 0 too, so a later setArticle takes the add branch.
     * loadedAdPositions is not cleared, so ad positions logged before still count as logged.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the holder for a view-type ordinal from getItemViewType. The three DFP types share
     * AddDfpArticleViewHolder and differ only in the inflated layout. Every row of an article
     * section, whatever its section, gets OtherArticleViewHolder through ARTICLE_USER_ME.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.d(TAG,"[onCreateViewHolder]ViewGroup:"+ String.valueOf(parent.getClass()));
        Log.d(TAG,"[onCreateViewHolder]viewType:"+Integer.toString(viewType));

        RecyclerView.ViewHolder viewHolder = null;
        View view;

        if (viewType == ArticleViewType.FIRST_INFO_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_article_detail_first_info, parent, false);
            viewHolder = new FirstInfoViewHolder(view);
        } else if (viewType == ArticleViewType.TITLE_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_article_detail_title, parent, false);
            viewHolder = new TitleContentViewHolder(view);
        } else if (viewType == ArticleViewType.BODY_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_idea_detail_body, parent, false);
            viewHolder = new BodyContentViewHolder(view);
        } else if (viewType == ArticleViewType.PHOTO_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_idea_detail_photo, parent, false);
            viewHolder = new PhotoContentViewHolder(view);
        } else if (viewType == ArticleViewType.ARTICLE_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_idea_detail_idea, parent, false);
            viewHolder = new ArticleContentViewHolder(view);
        } else if (viewType == ArticleViewType.LINK_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_idea_detail_link, parent, false);
            viewHolder = new LinkContentViewHolder(view);
        } else if (viewType == ArticleViewType.MOVIE_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_idea_detail_movie, parent, false);
            viewHolder = new MovieContentViewHolder(view);
            // Movie and SNS holders are recorded at creation, once per holder and not once per
            // bind.
            webViewHolders.add(viewHolder);
        } else if (viewType == ArticleViewType.SNS_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_idea_detail_sns, parent, false);
            viewHolder = new SNSContentViewHolder(view);
            webViewHolders.add(viewHolder);
        } else if (viewType == ArticleViewType.VIOLATION_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_idea_detail_closure, parent, false);
            viewHolder = new ViolationViewHolder(view);
        } else if (viewType == ArticleViewType.QUOTE_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_article_detail_quote, parent, false);
            viewHolder = new QuoteContentViewHolder(view);
        } else if (viewType == ArticleViewType.ITEM_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_article_detail_item, parent, false);
            viewHolder = new ItemContentViewHolder(view);
        } else if (viewType == ArticleViewType.ARTICLE_POST_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_idea_detail_this_idea_post, parent, false);
            viewHolder = new UserViewHolder(view);
        } else if (viewType == ArticleViewType.TYPE_VERSION_NOT_SUPPORT_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_idea_detail_version_not_support, parent, false);
            viewHolder = new TypeVersionNotSupportViewHolder(view);
        } else if (viewType == ArticleViewType.ARTICLE_KEYWORD_LAYOUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_idea_detail_idea_keyword, parent, false);
            viewHolder = new ArticleKeywordViewHolder(view);
        } else if (viewType == ArticleViewType.ARTICLE_USER_ME.ordinal()) {
            // ARTICLE_USER_ME is the single view type that getItemViewType gives every
            // ArticleCompactDto row.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_article_detail_list, parent, false);
            viewHolder = new OtherArticleViewHolder(view);
        } else if (viewType == ArticleViewType.DFP_BANNER1.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_idea_detail_dfp_banner1, parent, false);
            viewHolder = new DFPBannerViewHolder(view);
        } else if (viewType == ArticleViewType.DFP_RELATED.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_related_dfp, parent, false);
            viewHolder = new AddDfpArticleViewHolder(view);
        } else if (viewType == ArticleViewType.DFP_RANKING.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_ranking_dfp, parent, false);
            viewHolder = new AddDfpArticleViewHolder(view);
        } else if (viewType == ArticleViewType.DFP_USER.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_user_dfp, parent, false);
            viewHolder = new AddDfpArticleViewHolder(view);
        } else if (viewType == ArticleViewType.AUDIENCE_OTHER_ARTICLE.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_audience_infeed, parent, false);
            viewHolder = new AudienceNetworkViewHolder(view);
        } else if (viewType == ArticleViewType.AUDIENCE_RECTANGLE.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_audience_rectangle, parent, false);
            viewHolder = new AudienceNetworkRectangleViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Dispatches on the holder class and reads the entry at holder.getAdapterPosition(); the
     * position argument is only kept by a few click listeners. Branches cast the entry to the type
     * that getItemViewType paired with that holder, so an entry and holder that disagree would
     * throw ClassCastException. The two native ad checks are separate ifs after the chain; no
     * holder class matches both.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The first row can come from a compact or a complete article; both paths gather the
        // author's nickname, icon urls and id, then hand everything to bindFirstInfo.
        if (holder instanceof FirstInfoViewHolder) {
            FirstInfoViewHolder firstInfoViewHolder = (FirstInfoViewHolder) holder;

            String userName = null;
            HashMap<String, String> profileImageUrls = null;
            String userId = null;
            // User fields stay null when the article has no user, and bindFirstInfo then skips the
            // nickname.
            if (items.get(holder.getAdapterPosition()) instanceof ArticleCompactDto) {
                ArticleCompactDto item = (ArticleCompactDto) items.get(holder.getAdapterPosition());
                if (item.getUser() != null) {
                    userName = item.getUser().getNickname();
                    profileImageUrls = item.getUser().getProfileImageUrls();
                    userId = item.getUser().getUUId();
                }

                bindFirstInfo(firstInfoViewHolder,
                        userName,
                        item.getTitle(),
                        item.getDescription(),
                        item.getViewCount(),
                        item.getLikeCount(),
                        item.getLabelType().intValue(),
                        item.getLabelName(),
                        dateFormat.format(item.getUpdateAt()),
                        PhotoType.photoUrl(profileImageUrls, "medium"),
                        PhotoType.photoUrl(item.getMainPhotoUrls()),
                        item.getIsLiked(),
                        userId,
                        item.getUser(),
                        item);

            } else if (items.get(holder.getAdapterPosition()) instanceof ArticleCompleteDto) {
                // Same gathering for the complete article. The main difference is the label type:
                // a literal 0 is passed, so bindFirstInfo hides the PR badge for complete
                // articles, while the label name is still shown.
                ArticleCompleteDto item = (ArticleCompleteDto) items.get(holder.getAdapterPosition());
                if (item.getUser() != null) {
                    userName = item.getUser().getNickname();
                    profileImageUrls = item.getUser().getProfileImageUrls();
                    userId = item.getUser().getUUId();
                    if (item.getPublished() != null) {
                    }
                }
                bindFirstInfo(firstInfoViewHolder,
                        userName,
                        item.getTitle(),
                        item.getDescription(),
                        item.getViewCount(),
                        item.getLikeCount(),
                        0,
                        item.getLabelName(),
                        dateFormat.format(item.getUpdateAt()),
                        PhotoType.photoUrl(profileImageUrls, "medium"),
                        PhotoType.photoUrl(item.getMainPhotoUrls()),
                        item.getIsLiked(),
                        userId,
                        item.getUser(),
                        item);
            }
        } else if (holder instanceof TitleContentViewHolder) {
            TitleContentViewHolder titleContentViewHolder = (TitleContentViewHolder) holder;
            // Only TitleType.Normal uses the large title layout; every other value, null included,
            // uses the small one. getContent() must not be null here.
            ArticleElementDto element = (ArticleElementDto) items.get(holder.getAdapterPosition());
            if (element.getContent().getTitleType() == ArticleContentDto.TitleType.Normal) {
                titleContentViewHolder.titleLargeLayout.setVisibility(View.VISIBLE);
                titleContentViewHolder.titleSmallLayout.setVisibility(View.GONE);
                titleContentViewHolder.txtTitle.setText(element.getDescription());
            } else {
                titleContentViewHolder.titleLargeLayout.setVisibility(View.GONE);
                titleContentViewHolder.titleSmallLayout.setVisibility(View.VISIBLE);
                titleContentViewHolder.txtTitleSmall.setText(element.getDescription());
            }

        } else if (holder instanceof BodyContentViewHolder) {
            BodyContentViewHolder bodyContentViewHolder = (BodyContentViewHolder) holder;
            // Body text is the element description as plain text.
            ArticleElementDto element = (ArticleElementDto) items.get(holder.getAdapterPosition());
            bodyContentViewHolder.txtBody.setText(element.getDescription());

        } else if (holder instanceof PhotoContentViewHolder) {
            PhotoContentViewHolder photoContentViewHolder = (PhotoContentViewHolder) holder;
            final ArticleElementDto element = (ArticleElementDto) items.get(holder.getAdapterPosition());
            // Without content or a photo the method returns before touching any view, so the
            // holder keeps what it showed before.
            if (element.getContent() == null) {
                return;
            } else if (element.getContent().getPhoto() == null) {
                return;
            }
            final PhotoCompactDto photo = element.getContent().getPhoto();

            // The photo must have an xlarge entry in getImages(); its url, width and height are
            // passed to the loader.
            ArticleViews.loadArticleImage(context,
                    photoContentViewHolder.imgPhoto,
                    photo.getImages().get("xlarge").getUrl(),
                    photo.getImages().get("xlarge").getWidth(),
                    photo.getImages().get("xlarge").getHeight(),
                    32);

            // On tap, builds a PhotoContent with the ARTICLE source, the article id as title and
            // the photo id as caption, holding a one-photo list with hasMore set to true, and
            // hands it to the photo listener.
            photoContentViewHolder.imgPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (element.getContent() != null && photo != null) {
                        PhotoContent content = new PhotoContent();
                        content.setSource(PhotoDetailActivity.NavigationType.ARTICLE);
                        content.setTitle(articleId);
                        content.setCaption(photo.getId().toString());
                        content.setSubtitle(null);

                        // Checks the entry at the position captured when this listener was
                        // created, then reads the entry at the holder's current adapter position.
                        if (items.get(position) instanceof ArticleElementDto) {
                            ArticleElementDto item = (ArticleElementDto) items.get(holder.getAdapterPosition());
                            ArrayList<PhotoCompactDto> list = new ArrayList<>();
                            list.add(item.getContent().getPhoto());
                            content.setPhotos(list);
                            content.setHasMore(true);
                        }

                        if (photoClickListener != null) {
                            photoClickListener.onPhotoClick(content);
                        }
                    }
                }
            });

            // getRecipeBlog() is unboxed here, so it must not be null.
            if (photo.getRecipeBlog()) {
                photoContentViewHolder.imgRecipe.setVisibility(View.VISIBLE);

            } else {
                photoContentViewHolder.imgRecipe.setVisibility(View.GONE);
            }
            // The credit line prefers the salon name over the credit title and is hidden when both
            // are empty. Example: salon present with an empty name and credit title set shows the
            // credit title.
            if (photo.getSalon() != null && !org.apache.commons.lang.StringUtils.isEmpty(photo.getSalon().getName())) {
                photoContentViewHolder.txtCreditUrl.setText(photo.getSalon().getName());
                photoContentViewHolder.layoutCreditUrl.setVisibility(View.VISIBLE);
            } else if (!org.apache.commons.lang.StringUtils.isEmpty(photo.getCreditTitle())) {
                photoContentViewHolder.txtCreditUrl.setText(photo.getCreditTitle());
                photoContentViewHolder.layoutCreditUrl.setVisibility(View.VISIBLE);
            } else {
                photoContentViewHolder.layoutCreditUrl.setVisibility(View.GONE);
            }
            // Only the host of the credit URL is displayed; tapping opens the full URL in
            // WebViewActivity.
            if (!org.apache.commons.lang.StringUtils.isEmpty(photo.getCreditUrl())) {
                photoContentViewHolder.txtSourceUrl.setText(UrlUtils.extractHost(photo.getCreditUrl()));
                photoContentViewHolder.layoutSourceUrl.setVisibility(View.VISIBLE);
                photoContentViewHolder.txtSourceUrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = WebViewActivity.newIntent(context, NavigationIcon.BACK, ToolbarAction.NONE, false, "", photo.getCreditUrl());
                        ((BaseActivity) context).startActivityOptionally(intent, false, false);
                    }
                });
            } else {
                photoContentViewHolder.layoutSourceUrl.setVisibility(View.GONE);
            }
            // The caption is hidden when the description is null or empty.
            if (!org.apache.commons.lang.StringUtils.isEmpty(element.getDescription())) {
                photoContentViewHolder.txtCaption.setText(element.getDescription());
                photoContentViewHolder.txtCaption.setVisibility(View.VISIBLE);
            } else {
                photoContentViewHolder.txtCaption.setVisibility(View.GONE);
            }

        } else if (holder instanceof ArticleContentViewHolder) {
            ArticleContentViewHolder articleContentViewHolder = (ArticleContentViewHolder) holder;
            final ArticleElementDto element = (ArticleElementDto) items.get(holder.getAdapterPosition());
            // Rows without an embedded article return before any view is set.
            if (element.getContent() == null) {
                return;
            } else if (element.getContent().getArticle() == null) {
                return;
            }
            ArticleCompactDto article = element.getContent().getArticle();
            articleContentViewHolder.txtTitle.setText(article.getTitle());
            articleContentViewHolder.txtDescription.setText(article.getDescription());
            if (article.getUser() != null)
                articleContentViewHolder.txtUser.setText(article.getUser().getNickname());
            ArticleViews.loadPhoto(context, articleContentViewHolder.imgContent, PhotoType.photoUrl(article.getMainPhotoUrls()));
            // Tapping opens ArticleDetailActivity for the embedded article, passing on the host's
            // parent screen, so context must be an ArticleDetailActivity.
            articleContentViewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (element.getContent() != null && element.getContent().getArticle() != null) {
                        ArticleDetailActivity baseActivity = (ArticleDetailActivity) context;
                        Intent intent = ArticleDetailActivity.createIntent(context,
                                new ArticleContent(element.getContent().getArticle(), baseActivity.getParentScreen()));
                        baseActivity.startActivityOptionally(intent, false, false);
                    }
                }
            });

        } else if (holder instanceof LinkContentViewHolder) {
            LinkContentViewHolder linkContentViewHolder = (LinkContentViewHolder) holder;
            final ArticleElementDto element = (ArticleElementDto) items.get(holder.getAdapterPosition());
            // The button shows an external-link icon with the element description as its label.
            ArticleViews.setButtonIconText(context,
                    linkContentViewHolder.btnLink,
                    R.drawable.icon_external_link,
                    element.getDescription());
            // With content present a tap logs a LINK event whose ID dimension is the link URL,
            // then opens that URL in WebViewActivity; with no content the tap does nothing.
            linkContentViewHolder.btnLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (element.getContent() != null) {
                        Map<Integer, String> customDimensions =
                                AnalyticsLogger.createDimension(AnalyticsLogger.CustomDimension.ID, element.getContent().getLinkUrl());
                        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE,
                                AnalyticsLogger.EventAction.LINK,
                                customDimensions);
                        Intent intent = WebViewActivity.newIntent(context, NavigationIcon.BACK, ToolbarAction.NONE, false, "", element.getContent().getLinkUrl());
                        ((BaseActivity) context).startActivityOptionally(intent, false, false);
                    }
                }
            });

        } else if (holder instanceof MovieContentViewHolder) {

            MovieContentViewHolder movieContentViewHolder = (MovieContentViewHolder) holder;
            ArticleElementDto element = (ArticleElementDto) items.get(holder.getAdapterPosition());
            // Without content the caption and web view are left as they were.
            if (element.getContent() == null) {
                return;
            }

            if (!org.apache.commons.lang.StringUtils.isEmpty(element.getDescription())) {
                movieContentViewHolder.txtCaption.setText(element.getDescription());
                movieContentViewHolder.txtCaption.setVisibility(View.VISIBLE);
            } else {
                movieContentViewHolder.txtCaption.setVisibility(View.GONE);
            }

            // The web view is set up again and the video URL reloaded on every bind, so scrolling
            // a movie row back into view restarts its page.
            ArticleViews.setupWebView(context,
                    movieContentViewHolder.webview,
                    movieContentViewHolder.layoutLoadSpace);

            movieContentViewHolder.webview.loadUrl(EmbedUrls.youtubeEmbedUrl(element.getContent().getMovieId()));

        } else if (holder instanceof SNSContentViewHolder) {
            SNSContentViewHolder snsContentViewHolder = (SNSContentViewHolder) holder;
            ArticleElementDto element = (ArticleElementDto) items.get(holder.getAdapterPosition());

            if (element.getContent() == null) {
                return;
            }

            // The tag carries the embed source. When it is null or empty nothing is set up or
            // loaded.
            String tag = element.getContent().getTag();

            if (!org.apache.commons.lang.StringUtils.isEmpty(tag)) {

                ArticleViews.setupWebViewWithLayout(context, snsContentViewHolder.webview, snsContentViewHolder.layoutLoadSpace);

                // Twitter embeds load with the twitter.com base URL, which WebView uses to resolve
                // relative references in the HTML.
                if (element.getContent().getSnsType() == ArticleContentDto.SNSType.Twitter) {
                    tag = EmbedUrls.twitterWidgetUrl(tag);
                    snsContentViewHolder.webview.loadDataWithBaseURL("https://twitter.com", tag, "text/html", "utf-8", "");
                }

                // Instagram embeds load with loadData and no base URL. Any other SNS type gets the
                // web view set up but nothing loaded.
                if (element.getContent().getSnsType() == ArticleContentDto.SNSType.Instagram) {
                    String embedHtml = EmbedUrls.instagramEmbedUrl(tag);
                    snsContentViewHolder.webview.loadData(embedHtml, "text/html", "utf-8");
                }
            }
        } else if (holder instanceof ViolationViewHolder) {
            // The closure row shows the author card, share buttons and the report link. It reads
            // the article from index 0, not its own marker entry, so it depends on index 0 holding
            // an ArticleCompleteDto.
            ViolationViewHolder violationViewHolder = (ViolationViewHolder) holder;

            ArticleCompleteDto article;
            if (items.get(0) instanceof ArticleCompleteDto) {
                article = (ArticleCompleteDto) items.get(0);
                if (article.getCategory() != null) {
                    article.getCategory().getId();
                }
            } else {
                article = null;
            }

            // The author card is filled only when the article has a user; nickname and status keep
            // their previous text when they come back empty.
            if (article.getUser() != null) {
                final String userName = article.getUser().getNickname();
                if (!org.apache.commons.lang.StringUtils.isEmpty(userName)) {
                    violationViewHolder.txtNickname.setText(userName);
                }

                final String userStatus = CalnofenRoleType.getStatusString(article.getUser().getRole());
                if (!org.apache.commons.lang.StringUtils.isEmpty(userStatus)) {
                    violationViewHolder.txtUserStatus.setText(userStatus);
                }

                // An empty introduction triggers a user-detail request on every bind until one
                // succeeds.
                if (org.apache.commons.lang.StringUtils.isEmpty(article.getUser().getIntroduction())) {
                    // 自己紹介文が取れない為、再度取得する
                    final String userId = article.getUser().getUUId();
                    final ArticleCompleteDto finalArticle = article;
                    UserRemoteService userService = new UserRemoteService();
                    userService.getUserDetail(new ApiCallback<UserDetailDto>() {
                        @Override
                        public void onSuccess(UserDetailDto response) {
                            // Results that arrive after the activity has started finishing are
                            // ignored.
                            if (((Activity) context).isFinishing()) return;
                            // Storing the introduction on the DTO makes later binds take the else
                            // branch and skip the request.
                            finalArticle.getUser().setIntroduction(response.getIntroduction());
                            ((ViolationViewHolder) holder).txtDescription.setText(response.getIntroduction());
                        }

                        // Failures leave the description as it was and the next bind requests
                        // again.
                        @Override
                        public void onFailure(Throwable error) {

                        }

                        @Override
                        public void onServerError(ServerErrorResponseDto error) {

                        }
                    }, userId);
                } else {
                    ((ViolationViewHolder) holder).txtDescription.setText(article.getUser().getIntroduction());
                }

                // The medium profile image is fetched with Picasso, resized to the closure icon
                // dimensions and center-cropped; an empty URL skips the load.
                String imgUrl = PhotoType.photoUrl(article.getUser().getProfileImageUrls(), "medium");

                if (!org.apache.commons.lang.StringUtils.isEmpty(imgUrl)) {
                    Picasso.with(context).load(imgUrl)
                            .resizeDimen(R.dimen.closure_user_icon_width, R.dimen.closure_user_icon_height)
                            .centerCrop()
                            .into(((ViolationViewHolder) holder).imgProfile);
                }

                final UserCompleteDto userData = article.getUser();
                violationViewHolder.userArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userClickListener.onUserClick(userData);
                    }
                });
            }

            // A null title becomes an empty string before the share buttons are bound.
            final String twitterTitle = article.getTitle() != null ? article.getTitle() : "";
            bindShareButtons(
                    violationViewHolder.btnShareFacebook,
                    violationViewHolder.btnShareTwitter,
                    violationViewHolder.btnShareLine,
                    twitterTitle);

            // One less than the closure row's adapter position, which is the index of the last row
            // before it.
            violationPosition = holder.getAdapterPosition() - 1;

        } else if (holder instanceof UserViewHolder) {
            // Poster rows: the nickname, the status label and the whole user area each open the
            // user listener for this user.
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            final UserCompleteDto user = (UserCompleteDto) items.get(holder.getAdapterPosition());
            userViewHolder.txtNickname.setText(user.getNickname());
            userViewHolder.txtNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userClickListener.onUserClick(user);
                }
            });

            // The role's status string decides the label: empty hides it, otherwise it is shown
            // and made tappable.
            if (org.apache.commons.lang.StringUtils.isEmpty(CalnofenRoleType.getStatusString(user.getRole()))) {
                userViewHolder.txtUserStatus.setVisibility(View.GONE);
            } else {
                userViewHolder.txtUserStatus.setText(CalnofenRoleType.getStatusString(user.getRole()));
                userViewHolder.txtUserStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userClickListener.onUserClick(user);
                    }
                });
                userViewHolder.txtUserStatus.setVisibility(View.VISIBLE);
            }

            ArticleViews.loadUserIcon(context,
                    userViewHolder.imgProfile,
                    PhotoType.photoUrl(user.getProfileImageUrls(), "medium"));
            userViewHolder.layoutUserArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userClickListener.onUserClick(user);
                }
            });

        } else if (holder instanceof ArticleKeywordViewHolder) {
            ArticleKeywordViewHolder articleKeywordViewHolder = (ArticleKeywordViewHolder) holder;
            // The entry is the keyword List added by setArticle; the unchecked cast relies on
            // getItemViewType having seen a KeywordDto first.
            List<KeywordDto> keywords = (List<KeywordDto>) items.get(holder.getAdapterPosition());
            // Color index handed to createKeywordView, starting at 1 and increasing by one per
            // chip, so three keywords get 1, 2 and 3.
            int treeColorIndex = 1;
            // Chips are added only while the layout is empty, so rebinding the same holder does
            // not add them twice.
            if (articleKeywordViewHolder.floatKeywordLayout.getChildCount() == 0) {
                for (final KeywordDto keyword : keywords) {
                    View keywordView = ArticleViews.createKeywordView(context, keyword.getName(), false, treeColorIndex++);
                    keywordView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap opens an article keyword search with the keyword's name and
                            // id, then logs a KEYWORD event.
                            Intent intent = SearchResultActivity.newIntent(context, keyword.getName(), keyword.getId(), SearchResultActivity.SearchType.ARTICLE_KEYWORD);
                            ((BaseActivity) context).startActivityOptionally(intent, false, false);
                            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE, AnalyticsLogger.EventAction.KEYWORD);
                        }
                    });
                    articleKeywordViewHolder.floatKeywordLayout.addView(keywordView);
                }
            }
        } else if (holder instanceof OtherArticleViewHolder) {
            OtherArticleViewHolder otherArticleViewHolder = (OtherArticleViewHolder) holder;
            final ArticleCompactDto article = (ArticleCompactDto) items.get(holder.getAdapterPosition());
            // Only the section's first row shows the sub-header title and border.
            if (article.getIsHeader()) {
                otherArticleViewHolder.subHeaderTitle.setVisibility(View.VISIBLE);
                otherArticleViewHolder.subHeaderBorder.setVisibility(View.VISIBLE);
                otherArticleViewHolder.subHeaderTitle.setText(article.getHeaderTitle());
            } else {
                otherArticleViewHolder.subHeaderTitle.setVisibility(View.GONE);
                otherArticleViewHolder.subHeaderBorder.setVisibility(View.GONE);
            }

            otherArticleViewHolder.articleContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the header row of a section logs a click event. The event is chosen by
                    // comparing its header title with the three section title strings; a title
                    // matching none logs nothing.
                    if (article != null) {
                        if (article.getIsHeader()) {
                            String headerTitle = article.getHeaderTitle();
                            if (headerTitle != null) {
                                AnalyticsLogger.EventAction eventAction = null;
                                if (headerTitle.equals(context.getString(R.string.article_detail_related_title))) {
                                    eventAction = AnalyticsLogger.EventAction.ARTICLE_FROM_ARTICLE_DETAIL_RELATED;
                                } else if (headerTitle.equals(context.getString(R.string.article_detail_ranking_title))) {
                                    eventAction = AnalyticsLogger.EventAction.ARTICLE_FROM_ARTICLE_DETAIL_SAME_CATEGORY_RANKING;
                                } else if (headerTitle.equals(context.getString(R.string.article_detail_user_me_title))) {
                                    eventAction = AnalyticsLogger.EventAction.ARTICLE_FROM_ARTICLE_DETAIL_SAME_WRITER;
                                }

                                if (eventAction != null) {
                                    Map<Integer, String> customDimensions =
                                            AnalyticsLogger.createDimension(AnalyticsLogger.CustomDimension.ID, "article_" + article.getId());
                                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE,
                                            eventAction,
                                            customDimensions);
                                }
                            }
                        }
                    }

                    // Marks the article read both in AlreadyReadHelper and on the DTO, then
                    // rebinds the row so it shows the read color and dim image before the next
                    // screen opens.
                    AlreadyReadHelper.markAsRead(article);
                    article.setIsAlreadyRead(true); //既読フラグセット
                    // Uses the position captured at bind time.
                    notifyItemChanged(position);

                    ArticleDetailActivity baseActivity = (ArticleDetailActivity) context;
                    Intent intent = ArticleDetailActivity.createIntent(context,
                            new ArticleContent(article, baseActivity.getParentScreen()));
                    // Started for a result with REQUEST_LIKE_STATE.
                    baseActivity.startActivityForRequest(intent, false, false, BaseActivity.RequestCode.REQUEST_LIKE_STATE);
                }
            });

            otherArticleViewHolder.txtTitle.setText(article.getTitle());
            // Read articles get the already-read title color; unread ones get dark gray.
            if (article.isAlreadyRead()) {
                otherArticleViewHolder.txtTitle.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.already_read_article_title));
            } else {
                otherArticleViewHolder.txtTitle.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorDarkGray));
            }

            String imgUrl = PhotoType.photoUrl(article.getMainPhotoUrls());
            // A null view count shows a bare 0; otherwise the count goes through the view-count
            // string resource.
            if (article.getViewCount() == null) {
                otherArticleViewHolder.txtView.setText("0");
            } else {
                otherArticleViewHolder.txtView.setText(context.getResources().getString(R.string.article_list_view_count_title, article.getViewCount().toString()));
            }
            if (article.getLikeCount() == null) {
                otherArticleViewHolder.txtLike.setText("0");
            } else {
                otherArticleViewHolder.txtLike.setText(article.getLikeCount().toString());
            }

            if (article.getUser() != null) {
                otherArticleViewHolder.txtUser.setText(article.getUser().getNickname());
            }

            // The icon's selected state mirrors the DTO's like flag on every bind.
            otherArticleViewHolder.imageLikeArea.setSelected(article.getIsLiked());
            otherArticleViewHolder.imageLikeArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon flips before the DTO does. The listener then receives the new state
                    // and this row's holder.getAdapterPosition().
                    otherArticleViewHolder.imageLikeArea.setSelected(!article.getIsLiked());
                    // Same animation as the header like button.
                    otherArticleViewHolder.imageLike.startAnimation(LikeAnimations.createLikeButtonAnimation(context));

                    // オブジェクトに結果を保存
                    article.setIsLiked(!article.getIsLiked());
                    // By here the DTO holds the new state, so the listener gets the state after
                    // the tap. Example: not liked before the tap means true is passed with this
                    // row's adapter position.
                    likeListener.onLikeChanged(String.valueOf(article.getId()), article.getIsLiked(), holder.getAdapterPosition());
                    // Only a change to liked is logged and recorded as the last liked category.
                    if (article.getIsLiked()) {
                        //アナリティクス：関連記事
                        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE,
                                AnalyticsLogger.EventAction.ARTICLE_DETAIL_LIKE_ASSOCIATED_ARTICLE);

                        ReproSetup.setLastArticleLikeCategory(article.getCategory());
                    }
                }
            });
            // PRラベル
            if (article.getArticleType() != null && article.getArticleType() == 1) {
                otherArticleViewHolder.imgPR.setVisibility(View.VISIBLE);
            } else {
                otherArticleViewHolder.imgPR.setVisibility(View.GONE);
            }

            // Read articles draw their image at 60% opacity. Without an image URL a placeholder
            // drawable is set and the opacity is not touched.
            if (!org.apache.commons.lang.StringUtils.isEmpty(imgUrl)) {
                if (article.isAlreadyRead()) {
                    otherArticleViewHolder.contentImageView.setAlpha(0.6f);
                } else {
                    otherArticleViewHolder.contentImageView.setAlpha(1.0f);
                }
                ArticleViews.loadPhoto(context, otherArticleViewHolder.contentImageView, imgUrl);

            } else {
                otherArticleViewHolder.contentImageView.setImageResource(R.drawable.img_no_image_article_list);
            }

            // Rank badges show only for rows whose header title equals the ranking title;
            // addArticleSection gives every ranking row that title, so each ranking row shows its
            // number.
            if (article.getHeaderTitle() != null && article.getHeaderTitle().equals(context.getString(R.string.article_detail_ranking_title))) {
                ArticleViews.showRanking(context, article.getRankingNo(), otherArticleViewHolder.txtRank, otherArticleViewHolder.imgRank);
                otherArticleViewHolder.rankLayoutView.setVisibility(View.VISIBLE);
            } else {
                otherArticleViewHolder.rankLayoutView.setVisibility(View.GONE);
            }

        } else if (holder instanceof DfpAdHolder) {
            // The ad event is logged once per value of holder.getAdapterPosition(). The click listener is replaced
            // on each bind and logs with adEventClickPrefix.
            final String adUnitId = ((DfpAdHolder) holder).getAdUnitId();
            // A null ad unit id skips both the logging and the click listener.
            if (!loadedAdPositions.contains(holder.getAdapterPosition()) && adUnitId != null) {
                AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE, AnalyticsLogger.adEventPrefix + adUnitId);
                loadedAdPositions.add(holder.getAdapterPosition());
            }
            if (adUnitId != null) {
                ((DfpAdHolder) holder).getAdView().setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE, AnalyticsLogger.adEventClickPrefix + adUnitId);
                    }
                });
            }
        } else if (holder instanceof QuoteContentViewHolder) {
            QuoteContentViewHolder quoteContentViewHolder = (QuoteContentViewHolder) holder;
            final ArticleElementDto element = (ArticleElementDto) items.get(holder.getAdapterPosition());
            // getContent() must not be null; the description and the link host are set without
            // checks.
            final ArticleContentDto content = element.getContent();
            quoteContentViewHolder.quoteDescription.setText(element.getDescription());
            quoteContentViewHolder.quoteSourceText.setText(UrlUtils.extractHost(content.getLinkUrl()));
            // The source text only becomes tappable when a link URL exists; the tap opens it in
            // WebViewActivity.
            if (!org.apache.commons.lang.StringUtils.isEmpty(content.getLinkUrl())) {
                quoteContentViewHolder.quoteSourceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = WebViewActivity.newIntent(context, NavigationIcon.BACK, ToolbarAction.NONE, false, "", content.getLinkUrl());
                        ((BaseActivity) context).startActivityOptionally(intent, false, false);
                    }
                });
            }
        } else if (holder instanceof ItemContentViewHolder) {
            ItemContentViewHolder itemContentViewHolder = (ItemContentViewHolder) holder;
            // The element must carry content and an item.
            final ItemDto item = ((ArticleElementDto) items.get(holder.getAdapterPosition())).getContent().getItem();
            itemContentViewHolder.itemName.setText(item.getName());
            if (!org.apache.commons.lang.StringUtils.isEmpty(item.getDescription())) {
                itemContentViewHolder.itemDescription.setText(item.getDescription());
                itemContentViewHolder.itemDescription.setVisibility(View.VISIBLE);
            } else {
                itemContentViewHolder.itemDescription.setVisibility(View.GONE);
            }

            // The image comes from the item's original image url, passed without width or height.
            String url = item.getImageUrls().get("original");
            ArticleViews.loadArticleImage(context, itemContentViewHolder.itemImage, url, null, null, 0);

            // The image and the link text do the same thing: log an ITEM event with the item URL
            // as ID dimension, then open that URL in WebViewActivity.
            itemContentViewHolder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<Integer, String> customDimensions =
                            AnalyticsLogger.createDimension(AnalyticsLogger.CustomDimension.ID, item.getUrl());
                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE,
                            AnalyticsLogger.EventAction.ITEM,
                            customDimensions);
                    Intent intent = WebViewActivity.newIntent(context, NavigationIcon.BACK, ToolbarAction.NONE, false, "", item.getUrl());
                    ((BaseActivity) context).startActivityOptionally(intent, false, false);
                }
            });
            itemContentViewHolder.itemLinkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<Integer, String> customDimensions =
                            AnalyticsLogger.createDimension(AnalyticsLogger.CustomDimension.ID, item.getUrl());
                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE,
                            AnalyticsLogger.EventAction.ITEM,
                            customDimensions);
                    Intent intent = WebViewActivity.newIntent(context, NavigationIcon.BACK, ToolbarAction.NONE, false, "", item.getUrl());
                    ((BaseActivity) context).startActivityOptionally(intent, false, false);
                }
            });
        }

        // Native in-feed ad slot after a related section. A new ad is requested on every bind,
        // using the AdItem's placement as explained in addArticleSection.
        if (holder instanceof AudienceNetworkViewHolder) {
            final AdItem adItem = (AdItem) items.get(holder.getAdapterPosition());
            final AudienceNetworkViewHolder viewHolder = (AudienceNetworkViewHolder) holder;

            NativeAdLoader.loadNativeAd(new NativeAdLoader.NativeAdCallback() {
                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    if (nativeAd != null) {
                        // unregisterView is called on the freshly loaded ad before its fields are
                        // read.
                        nativeAd.unregisterView();
                    }

                    Logger.logWarning(TAG, "nativeAd onSuccess");

                    NativeAd finalNativeAd = nativeAd;

                    // タイトルの設定
                    viewHolder.adTitle.setText(finalNativeAd.getAdTitle());

                    // 広告アイコンの設定
                    NativeAd.downloadAndDisplayImage(finalNativeAd.getAdIcon(), viewHolder.adIcon);

                    // AdChoicesのロゴ
                    AdChoicesView adChoicesView = new AdChoicesView(context, finalNativeAd, true);
                    // Emptying the container first means repeated loads into the same holder keep
                    // a single AdChoices view.
                    viewHolder.adChoicesContainer.removeAllViews();
                    viewHolder.adChoicesContainer.addView(adChoicesView);

                    // スポンサーラベル
                    viewHolder.adSponsoredLabel.setText(finalNativeAd.getAdSocialContext());

                    // タッチ可能な行動指示のテキストを含むボタンの設定
                    viewHolder.adAction.setText(finalNativeAd.getAdCallToAction());

                    // The action button opens the ad's AdChoices link URL in WebViewActivity.
                    viewHolder.adAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = WebViewActivity.newIntent(context, NavigationIcon.BACK, ToolbarAction.NONE, false, finalNativeAd.getAdChoicesLinkUrl());
                            ((BaseActivity) context).startActivityOptionally(intent, false, false);
                        }
                    });
                    // The container becomes visible only after a successful load.
                    viewHolder.adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailed() {
                    Logger.logWarning(TAG, "nativeAd onFailure");
                    // When the native ad fails, the AdItem slot at holder.getAdapterPosition() is overwritten with
                    // the DFP marker for the same section. getItemViewType then returns that
                    // marker's ordinal, so the row is rebuilt with an AddDfpArticleViewHolder,
                    // which loads its own ad when constructed. An unrecognized placement id leaves
                    // the AdItem in place. A holder.getAdapterPosition() of 0 or below changes nothing.
                    if (holder.getAdapterPosition() > 0) {
                        // 関連記事
                        if (adItem.getPlacementId().equals(String.valueOf(AudienceAdType.AudienceArticleRelated.getValue()))) {
                            items.set(holder.getAdapterPosition(), ArticleViewType.DFP_RELATED);
                        }
                        // ランキング
                        else if (adItem.getPlacementId().equals(String.valueOf(AudienceAdType.AudienceArticleRanking.getValue()))) {
                            items.set(holder.getAdapterPosition(), ArticleViewType.DFP_RANKING);
                        }
                        // 同じユーザーの記事
                        else if (adItem.getPlacementId().equals(String.valueOf(AudienceAdType.AudienceArticleUser.getValue()))) {
                            items.set(holder.getAdapterPosition(), ArticleViewType.DFP_USER);
                        }
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                }
            }, context, context.getString(Integer.valueOf(adItem.getPlacementId())));
        }

        // Native rectangle ad placed by setArticle after the keyword row; requested on every bind
        // with the rectangle placement resource.
        if (holder instanceof AudienceNetworkRectangleViewHolder) {
            final AudienceNetworkRectangleViewHolder viewHolder = (AudienceNetworkRectangleViewHolder) holder;

            NativeAdLoader.loadNativeAd(new NativeAdLoader.NativeAdCallback() {
                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    if (nativeAd != null) {
                        nativeAd.unregisterView();
                    }

                    Logger.logWarning(TAG, "rectangle nativeAd onSuccess");

                    NativeAd finalNativeAd = nativeAd;

                    // 広告の設定
                    viewHolder.adMedia.setNativeAd(finalNativeAd);

                    // タイトルの設定
                    viewHolder.adTitle.setText(finalNativeAd.getAdTitle());

                    // AdChoicesのロゴ
                    AdChoicesView adChoicesView = new AdChoicesView(context, finalNativeAd, true);
                    viewHolder.adChoicesContainer.removeAllViews();
                    viewHolder.adChoicesContainer.addView(adChoicesView);

                    // スポンサーラベル
                    viewHolder.adSponsoredLabel.setText(finalNativeAd.getAdSocialContext());

                    // タッチ可能な行動指示のテキストを含むボタンの設定
                    viewHolder.adAction.setText(finalNativeAd.getAdCallToAction());

                    viewHolder.adAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = WebViewActivity.newIntent(context, NavigationIcon.BACK, ToolbarAction.NONE, false, finalNativeAd.getAdChoicesLinkUrl());
                            ((BaseActivity) context).startActivityOptionally(intent, false, false);
                        }
                    });
                }

                @Override
                public void onAdFailed() {
                    Logger.logWarning(TAG, "rectangle nativeAd onFailure");
                    // getAdapterPosition() returns RecyclerView.NO_POSITION, -1, when the holder
                    // is no longer tied to a position, and index 0 always holds the article, so
                    // only positive positions are real ad rows.
                    if (holder.getAdapterPosition() > 0) {

                        // The marker makes getItemViewType return DFP_BANNER1, so the rebind
                        // creates a DFPBannerViewHolder that loads a banner in its constructor.
                        items.set(holder.getAdapterPosition(), ArticleViewType.DFP_BANNER1);
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                }
            }, context, context.getString(AudienceAdType.AudienceArticleDetailRectangle.getValue()));
        }
    }

    /**
     * The id is just the index, so it follows the slot, not the entry placed there.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Checks run in order and the first match wins. Unknown element types fall back to the
     * version-not-supported layout. Lists are classified by their first element, and entries
     * matching nothing, empty lists included, yield -1.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position) instanceof ArticleCompleteDto) {
            return ArticleViewType.FIRST_INFO_LAYOUT.ordinal();

        } else if (items.get(position) instanceof ArticleElementDto) {
            ArticleElementDto element = (ArticleElementDto) items.get(position);
            if (element.getType() == ArticleElementDto.ElementType.Title) {
                return ArticleViewType.TITLE_LAYOUT.ordinal();
            } else if (element.getType() == ArticleElementDto.ElementType.Body) {
                return ArticleViewType.BODY_LAYOUT.ordinal();
            } else if (element.getType() == ArticleElementDto.ElementType.Photo) {
                return ArticleViewType.PHOTO_LAYOUT.ordinal();
            } else if (element.getType() == ArticleElementDto.ElementType.Article) {
                return ArticleViewType.ARTICLE_LAYOUT.ordinal();
            } else if (element.getType() == ArticleElementDto.ElementType.Link) {
                return ArticleViewType.LINK_LAYOUT.ordinal();
            } else if (element.getType() == ArticleElementDto.ElementType.Movie) {
                return ArticleViewType.MOVIE_LAYOUT.ordinal();
            } else if (element.getType() == ArticleElementDto.ElementType.Sns) {
                return ArticleViewType.SNS_LAYOUT.ordinal();
            } else if (element.getType() == ArticleElementDto.ElementType.Quote) {
                return ArticleViewType.QUOTE_LAYOUT.ordinal();
            } else if (element.getType() == ArticleElementDto.ElementType.Item) {
                return ArticleViewType.ITEM_LAYOUT.ordinal();
            } else {
                return ArticleViewType.TYPE_VERSION_NOT_SUPPORT_LAYOUT.ordinal();
            }

        } else if (items.get(position) instanceof ArticleViewType) {
            // Markers return their own ordinal; this is how the DFP markers written by the ad
            // failure callbacks take effect.
            return ((ArticleViewType) items.get(position)).ordinal();

        } else if (items.get(position) instanceof UserCompactDto) {
            // UserCompactDto entries show the poster layout.
            return ArticleViewType.ARTICLE_POST_LAYOUT.ordinal();

        } else if (items.get(position) instanceof List) {
            List listObject = (List) items.get(position);
            if (listObject != null && listObject.size() > 0) {
                if (listObject.get(0) instanceof KeywordDto) {
                    return ArticleViewType.ARTICLE_KEYWORD_LAYOUT.ordinal();
                } else if (listObject.get(0) instanceof CommentDto) {
                    return ArticleViewType.COMMENT_LAYOUT.ordinal();
                }
            }
        } else if (items.get(position) instanceof AdItem) {
            // Every AdItem maps to the in-feed native ad layout; its placement only matters during
            // binding.
            return ArticleViewType.AUDIENCE_OTHER_ARTICLE.ordinal();

        } else if (items.get(position) instanceof ArticleCompactDto) {
            // Every ArticleCompactDto entry uses this layout whatever section it came from.
            return ArticleViewType.ARTICLE_USER_ME.ordinal();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Layout
    ///////////////////////////////////////////////////////////////////////////

    public class FirstInfoViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.layout_user_area)
        public View userArea;
        @Bind(R.id.layout_content_area)
        public View contentArea;
        @Bind(R.id.txt_nickname)
        public TextView txtNickname;
        @Bind(R.id.txt_title)
        public TextView txtTitle;
        @Bind(R.id.txt_content)
        public TextView txtContent;
        @Bind(R.id.txt_like)
        public TextView txtLike;
        @Bind(R.id.img_pr)
        public TextView imgPR;
        @Bind(R.id.layout_pr)
        public View layoutPr;
        @Bind(R.id.txt_pr_name)
        public TextView txtPRName;
        @Bind(R.id.txt_date)
        public TextView txtDate;
        @Bind(R.id.image_like)
        public ImageView imageLike;
        @Bind(R.id.img_profile)
        public RoundedImageView imgProfile;
        @Bind(R.id.img_content)
        public RoundedImageView imgContent;
        @Bind(R.id.content_icon_mask)
        public View contentIconMask;

        /**
         * ButterKnife fills the annotated fields from the inflated view; the same pattern holds
         * for every holder here.
         */
        public FirstInfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shows either the large or the small title layout, chosen at bind time from the title type.
     */
    public class TitleContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title_large_layout)
        public View titleLargeLayout;
        @Bind(R.id.title_small_layout)
        public View titleSmallLayout;
        @Bind(R.id.txt_title)
        public TextView txtTitle;
        @Bind(R.id.txt_title_small)
        public TextView txtTitleSmall;

        public TitleContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class BodyContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_body)
        public TextView txtBody;

        /**
         * txtBody is bound by ButterKnife and then looked up again by the same id.
         */
        public BodyContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            txtBody = (TextView) view.findViewById(R.id.txt_body);
        }
    }

    public class PhotoContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img_photo)
        public RoundedImageView imgPhoto;
        @Bind(R.id.img_recipe)
        public ImageView imgRecipe;
        @Bind(R.id.txt_credit_url)
        public TextView txtCreditUrl;
        @Bind(R.id.layout_credit_url)
        public View layoutCreditUrl;
        @Bind(R.id.txt_source_url)
        public TextView txtSourceUrl;
        @Bind(R.id.layout_source_url)
        public View layoutSourceUrl;
        @Bind(R.id.txt_caption)
        public TextView txtCaption;

        public PhotoContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class ArticleContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.card)
        public View card;
        @Bind(R.id.txt_title)
        public TextView txtTitle;
        @Bind(R.id.txt_user)
        public TextView txtUser;
        @Bind(R.id.content_icon)
        public RoundedImageView imgContent;
        @Bind(R.id.txt_description)
        public TextView txtDescription;

        public ArticleContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class LinkContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.btn_link)
        public SingleClickButton btnLink;

        public LinkContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The web view shows the embedded video; the holder is recorded in webViewHolders at creation.
     */
    public class MovieContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_caption)
        public TextView txtCaption;
        @Bind(R.id.layout_load_space)
        public View layoutLoadSpace;
        @Bind(R.id.webview)
        public WebView webview;

        public MovieContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The web view shows Twitter or Instagram embed HTML; recorded in webViewHolders at creation.
     */
    public class SNSContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.layout_load_space)
        public View layoutLoadSpace;
        @Bind(R.id.webview)
        public WebView webview;

        public SNSContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class QuoteContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.quote_description)
        TextView quoteDescription;
        @Bind(R.id.quote_source_url)
        View quoteSourceView;
        @Bind(R.id.quote_source_text)
        TextView quoteSourceText;

        public QuoteContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class ItemContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_image)
        RoundedImageView itemImage;
        @Bind(R.id.item_name)
        TextView itemName;
        @Bind(R.id.item_description)
        TextView itemDescription;
        @Bind(R.id.item_link_text)
        TextView itemLinkText;

        public ItemContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Closure row holder. The fields without public are reached from onBindViewHolder inside this
     * class.
     */
    public class ViolationViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img_profile)
        RoundedImageView imgProfile;
        @Bind(R.id.txt_nickname)
        TextView txtNickname;
        @Bind(R.id.txt_userStatus)
        TextView txtUserStatus;
        @Bind(R.id.txt_description)
        TextView txtDescription;
        @Bind(R.id.txt_violation)
        public TextView txtViolation;
        @Bind(R.id.btn_share_facebook)
        SingleClickButton btnShareFacebook;
        @Bind(R.id.btn_share_line)
        SingleClickButton btnShareLine;
        @Bind(R.id.btn_share_twitter)
        SingleClickButton btnShareTwitter;
        @Bind(R.id.layout_user_area)
        View userArea;

        public ViolationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Bound by ButterKnife to the report text; without a violation listener the tap is
         * ignored.
         */
        @OnClick(R.id.txt_violation)
        public void onViolation() {
            if (violationListener != null) {
                violationListener.onViolationClick();
            }
        }
    }

    /**
     * Poster row. layoutFollow and btnFollow are bound but onBindViewHolder does not touch them.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.layout_user_area)
        public View layoutUserArea;
        @Bind(R.id.img_profile)
        public RoundedImageView imgProfile;
        @Bind(R.id.txt_nickname)
        public TextView txtNickname;
        @Bind(R.id.txt_userStatus)
        public TextView txtUserStatus;
        @Bind(R.id.layout_follow)
        public View layoutFollow;
        @Bind(R.id.btn_follow)
        public SingleClickButton btnFollow;

        public UserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class TypeVersionNotSupportViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img_version_not_support)
        public ImageView imgVersionNotSupport;

        public TypeVersionNotSupportViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * FloatLeftLayout holds the keyword chips added on first bind.
     */
    public class ArticleKeywordViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.floatKeywordLayout)
        FloatLeftLayout floatKeywordLayout;

        public ArticleKeywordViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Related-article row used by every section; the rank views appear only for ranking rows.
     */
    public class OtherArticleViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.sub_header_title)
        TextView subHeaderTitle;
        @Bind(R.id.sub_header_border)
        View subHeaderBorder;
        @Bind(R.id.article_content)
        View articleContent;
        @Bind(R.id.content_icon)
        RoundedImageView contentImageView;
        @Bind(R.id.img_pr)
        ImageView imgPR;
        @Bind(R.id.txt_title)
        TextView txtTitle;
        @Bind(R.id.image_like)
        ImageView imageLike;
        @Bind(R.id.image_like_area)
        View imageLikeArea;
        @Bind(R.id.txt_like)
        TextView txtLike;
        @Bind(R.id.txt_view)
        TextView txtView;
        @Bind(R.id.txt_user)
        TextView txtUser;

        @Bind(R.id.layout_rank)
        View rankLayoutView;
        @Bind(R.id.img_rank)
        ImageView imgRank;
        @Bind(R.id.txt_rank_number)
        TextView txtRank;

        public OtherArticleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by the two DFP holders so onBindViewHolder can log the ad once and attach the click
     * listener without knowing which layout it holds.
     */
    public interface DfpAdHolder {
        String getAdUnitId();

        PublisherAdView getAdView();
    }

    /**
     * Loads one DFP ad when constructed, sized to the screen width; rebinding does not reload it.
     */
    public class AddDfpArticleViewHolder extends RecyclerView.ViewHolder implements DfpAdHolder {
        @Bind(R.id.dfp_article_view)
        PublisherAdView adView;

        public AddDfpArticleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            PublisherAdRequest request = new PublisherAdRequest.Builder().build();

            // The display width in pixels goes through DisplayUtils.pxToDp and is then cast to
            // int, which truncates, so 360.7 becomes 360.
            Point size = DisplayUtils.getDisplaySize(view.getContext());

            // 画面の横幅に合わせたサイズで表示する
            float adViewWidth = DisplayUtils.pxToDp(view.getContext(), size.x);
            // Fixed height in dp paired with the screen-wide width.
            int adViewHeight = 92;

            AdSize adSize = new AdSize((int) adViewWidth, adViewHeight);
            adView.setAdSizes(adSize);
            adView.loadAd(request);
        }

        @Override
        public String getAdUnitId() {
            return adView.getAdUnitId();
        }

        @Override
        public PublisherAdView getAdView() {
            return adView;
        }
    }

    /**
     * Banner holder created when the rectangle native ad fails; it loads an
     * AdConstants.BANNER_SIZE ad once in its constructor.
     */
    public class DFPBannerViewHolder extends RecyclerView.ViewHolder implements DfpAdHolder {
        @Bind(R.id.banner_dfp)
        PublisherAdView mBannerBottom;

        public DFPBannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            PublisherAdRequest request = new PublisherAdRequest.Builder().build();
            mBannerBottom.setAdSizes(AdConstants.BANNER_SIZE);
            mBannerBottom.loadAd(request);
        }

        @Override
        public String getAdUnitId() {
            return mBannerBottom.getAdUnitId();
        }

        @Override
        public PublisherAdView getAdView() {
            return mBannerBottom;
        }
    }

    /**
     * Static because it uses no outer state; its fields are filled from the loaded native ad in
     * onBindViewHolder.
     */
    public static class AudienceNetworkViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ad_container)
        public View adContainer;
        @Bind(R.id.ad_title)
        public TextView adTitle;
        @Bind(R.id.ad_action)
        public SingleClickButton adAction;
        @Bind(R.id.ad_sponsored_label) // スポンサーラベル（スポンサーあるいは広告のラベルをテキストそのまま）
                public TextView adSponsoredLabel;
        @Bind(R.id.ad_icon)
        public RoundedImageView adIcon;
        @Bind(R.id.ad_choices_container)
        public LinearLayout adChoicesContainer;
        @Bind(R.id.ad_pr)
        public ImageView adPr;

        public AudienceNetworkViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Rectangle variant with a MediaView for the ad's media and no icon or outer container.
     */
    public static class AudienceNetworkRectangleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ad_media)
        public MediaView adMedia;
        @Bind(R.id.ad_title)
        public TextView adTitle;
        @Bind(R.id.ad_action)
        public SingleClickButton adAction;
        @Bind(R.id.ad_sponsored_label) // スポンサーラベル（スポンサーあるいは広告のラベルをテキストそのまま）
                public TextView adSponsoredLabel;
        @Bind(R.id.ad_choices_container)
        public LinearLayout adChoicesContainer;
        @Bind(R.id.ad_pr)
        public ImageView adPr;

        public AudienceNetworkRectangleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds one share URL for the article and binds each button through the host BaseActivity,
     * tagging the URL for each network. Twitter and LINE also get the title; Facebook gets only
     * the id and URL.
     */
    private void bindShareButtons(SingleClickButton buttonFacebook,
                                  SingleClickButton buttonTwitter,
                                  SingleClickButton buttonLine,
                                  String title) {
        String shareUrl = String.format("https://media.example/articles/%s", articleId);

        ((BaseActivity) context).bindFacebookShare(buttonFacebook, articleId,
                buildShareUrl(shareUrl, "facebook"));

        ((BaseActivity) context).bindTwitterShare(buttonTwitter, articleId,
                title, buildShareUrl(shareUrl, "twitter"));

        ((BaseActivity) context).bindLineShare(buttonLine, articleId,
                title, buildShareUrl(shareUrl, "line"));
    }

    /**
     * Appends a fixed query string whose utm_source is the given medium, so "line" yields
     * utm_source=line with the same medium, campaign and content values as the others. The input
     * must not already carry a query string, or the result would contain two question marks.
     */
    private String buildShareUrl(String url, String medium) {
        return url + String.format("?utm_source=%s&utm_medium=social&utm_campaign=share" +
                "&utm_content=android", medium);
    }

    /**
     * Fills the header row from values both article types can supply; item is kept as Serializable
     * so the like handler can tell which type it is toggling. Title and description hide when
     * empty, a null like count shows 0, and labelType 1 shows the PR badge.
     */
    private void bindFirstInfo(FirstInfoViewHolder firstInfoViewHolder,
                               final String userName,
                               String title,
                               String description,
                               Integer viewCount,
                               Integer likeCount,
                               final int labelType,
                               String label,
                               String date,
                               String userImageUrl,
                               String articleImageUrl,
                               final Boolean isLiked,
                               String userId,
                               final UserCompleteDto user, final Serializable item) {

        // With a null name the nickname view keeps its old text and listener.
        if (userName != null) {
            firstInfoViewHolder.txtNickname.setText(userName);
            firstInfoViewHolder.txtNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userClickListener.onUserClick(user);
                }
            });
        }
        if (org.apache.commons.lang.StringUtils.isEmpty(title)) {
            firstInfoViewHolder.txtTitle.setVisibility(View.GONE);
        } else {
            firstInfoViewHolder.txtTitle.setVisibility(View.VISIBLE);
            firstInfoViewHolder.txtTitle.setText(title);
        }

        if (org.apache.commons.lang.StringUtils.isEmpty(description)) {
            firstInfoViewHolder.txtContent.setVisibility(View.GONE);
        } else {
            firstInfoViewHolder.txtContent.setVisibility(View.VISIBLE);
            // The description goes through TextFormatter before display.
            firstInfoViewHolder.txtContent.setText(TextFormatter.format(description));
        }

        if (likeCount == null)
            firstInfoViewHolder.txtLike.setText("0");
        else
            firstInfoViewHolder.txtLike.setText(likeCount.toString());

        // 現在のステータスをセットする
        if (item instanceof ArticleCompactDto) {
            setLikeSelected(firstInfoViewHolder.imageLike, ((ArticleCompactDto) item).getIsLiked());
        }
        if (item instanceof ArticleCompleteDto) {
            setLikeSelected(firstInfoViewHolder.imageLike, ((ArticleCompleteDto) item).getIsLiked());
        }

        // The icon flips first, then the item's flag, then the listener gets articleId, position 0
        // and the negation of the updated flag. Example: not liked before the tap gives a selected
        // icon and a true flag, and the listener receives false. Analytics and the category record
        // fire only when the flag becomes true.
        firstInfoViewHolder.imageLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                firstInfoViewHolder.imageLike.startAnimation(LikeAnimations.createLikeButtonAnimation(context));

                // オブジェクトに結果を保存
                if (item instanceof ArticleCompactDto) {
                    ArticleCompactDto articleCompact = (ArticleCompactDto) item;
                    setLikeSelected(firstInfoViewHolder.imageLike, !articleCompact.getIsLiked()); //楽観的UI更新
                    articleCompact.setIsLiked(!articleCompact.getIsLiked());
                    likeListener.onLikeChanged(articleId, !articleCompact.getIsLiked(), 0);
                    if (articleCompact.getIsLiked()) {
                        //アナリティクス：いいね元
                        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE,
                                AnalyticsLogger.EventAction.ARTICLE_DETAIL_LIKE);

                        ReproSetup.setLastArticleLikeCategory(articleCompact.getCategory());
                    }
                }
                if (item instanceof ArticleCompleteDto) {
                    ArticleCompleteDto articleComplete = (ArticleCompleteDto) item;
                    setLikeSelected(firstInfoViewHolder.imageLike, !articleComplete.getIsLiked()); //楽観的UI更新
                    articleComplete.setIsLiked(!articleComplete.getIsLiked());
                    likeListener.onLikeChanged(articleId, !articleComplete.getIsLiked(), 0);
                    if (articleComplete.getIsLiked()) {
                        //アナリティクス
                        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE,
                                AnalyticsLogger.EventAction.ARTICLE_DETAIL_LIKE);

                        ReproSetup.setLastArticleLikeCategory(articleComplete.getCategory());
                    }
                }
            }
        });

        // PRラベル
        if (labelType == 1) {
            firstInfoViewHolder.imgPR.setVisibility(View.VISIBLE);
        } else {
            firstInfoViewHolder.imgPR.setVisibility(View.GONE);
        }

        // ラベル名
        if (org.apache.commons.lang.StringUtils.isEmpty(label)) {
            firstInfoViewHolder.layoutPr.setVisibility(View.GONE);
        } else {
            firstInfoViewHolder.txtPRName.setText(label);
            firstInfoViewHolder.layoutPr.setVisibility(View.VISIBLE);
        }

        firstInfoViewHolder.txtDate.setText(date);
        ArticleViews.loadUserIcon(context, firstInfoViewHolder.imgProfile, userImageUrl);
        firstInfoViewHolder.imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userClickListener.onUserClick(user);
            }
        });

        // NO_FIRST_LAYOUT hides the header image and mask and leaves imageHeight unchanged; both
        // views are null-checked since the layout may lack them.
        if (layoutMode == LayoutMode.NO_FIRST_LAYOUT) {
            if (firstInfoViewHolder.imgContent != null) {
                firstInfoViewHolder.imgContent.setVisibility(View.GONE);
            }
            if (firstInfoViewHolder.contentIconMask != null) {
                firstInfoViewHolder.contentIconMask.setVisibility(View.GONE);
            }
        } else {
            if (firstInfoViewHolder.imgContent != null) {
                // The header loader returns the layout params it applied; their height is kept in
                // imageHeight and the same params object is given to the mask so the mask matches
                // the image size.
                ViewGroup.LayoutParams params = ArticleViews.loadArticleHeader(context, firstInfoViewHolder.imgContent, articleImageUrl, false);
                imageHeight = params.height;
                if (firstInfoViewHolder.contentIconMask != null) {
                    firstInfoViewHolder.contentIconMask.setLayoutParams(params);
                    firstInfoViewHolder.contentIconMask.setVisibility(View.VISIBLE);
                }
                firstInfoViewHolder.imgContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Selection state is what the icon's drawable states read to show liked or not liked.
     */
    private void setLikeSelected(ImageView imageLikeView, boolean isLiked) {
        imageLikeView.setSelected(isLiked);
    }

    /**
     * Sets the like flag on the entry at position and bumps its count up on true and down on
     * false, then rebinds that row. The step is applied even if the flag already had that value,
     * so two calls with true add two likes. Positions at or beyond the list size are ignored;
     * entries of other types are left alone.
     */
    public void updateLikeAt(int position, boolean isLiked) {
        if (position < items.size()) {
            if (items.get(position) instanceof ArticleCompleteDto) {
                ArticleCompleteDto articleCompletedDto = (ArticleCompleteDto) items.get(position);
                if (articleCompletedDto != null) {
                    articleCompletedDto.setIsLiked(isLiked);
                    if (isLiked) {
                        articleCompletedDto.incrementLikeCount();
                    } else {
                        articleCompletedDto.decrementLikeCount();
                    }

                    notifyItemChanged(position);
                }
            }
            if (items.get(position) instanceof ArticleCompactDto) {
                ArticleCompactDto articleCompactDto = (ArticleCompactDto) items.get(position);
                if (articleCompactDto != null) {
                    articleCompactDto.setIsLiked(isLiked);
                    if (isLiked) {
                        articleCompactDto.incrementLikeCount();
                    } else {
                        articleCompactDto.decrementLikeCount();
                    }

                    notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Applies the like change to every ArticleCompactDto row whose id string equals id, so an
     * article listed in two sections is updated and rebound in both. id must not be null. The
     * article at index 0 is an ArticleCompleteDto and is not touched here.
     */
    public void updateLikeById(String id, boolean isLiked) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ArticleCompactDto) {
                    ArticleCompactDto articleCompactDto = (ArticleCompactDto) items.get(i);
                    if (articleCompactDto != null && id.equals(String.valueOf(articleCompactDto.getId()))) {
                        articleCompactDto.setIsLiked(isLiked);
                        if (isLiked) {
                            articleCompactDto.incrementLikeCount();
                        } else {
                            articleCompactDto.decrementLikeCount();
                        }
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Null until the closure row has been bound.
     */
    public Integer getViolationPosition() {
        return violationPosition;
    }
}
