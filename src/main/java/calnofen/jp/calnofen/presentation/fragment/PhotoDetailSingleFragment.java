/*
 * Shows one photo full screen, zoomable, with credit lines, a poster row, share and like buttons.
 * newInstance stores a serialized PhotoContent in the arguments. onCreate builds a
 * PhotoDetailPresenter and reads those arguments, and onActivityCreated asks the presenter to load
 * by caption. The presenter answers through showPhoto, showErrorView or showPhotoUnavailable, and
 * later through onFavoriteResult. showPhoto stores the full photo in completePhoto and photoId;
 * the click listeners, the like flow and share read from those fields. onDestroy detaches the
 * presenter and nulls it, which the guard in showPhoto relies on.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.util.ArticleViews;
import calnofen.jp.calnofen.util.LikeAnimations;
import calnofen.jp.calnofen.util.ReproSetup;
import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.util2.UrlUtils;
import calnofen.jp.calnofen.domain.model.api.LikeApi;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.domain.model.dto.CategoryDto;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompactDto;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.SalonCompactDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompactDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.enumtype.PhotoType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.MyPageActivity;
import calnofen.jp.calnofen.presentation.activity.WebViewActivity;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.customview.SingleClickImageButton;
import calnofen.jp.calnofen.presentation.presenter.PhotoDetailPresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.PhotoDetailView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang.StringUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoDetailSingleFragment extends BaseFragment implements PhotoDetailView {

    private static final String TAG = PhotoDetailSingleFragment.class.getSimpleName();

    /**
     * Arguments key under which newInstance stores the PhotoContent and onCreate reads it back.
     */
    private static final String EXTRA_NAVIGATION = "extra_navigation";

    private PhotoDetailPresenter presenter;

    @Bind(R.id.imgPhotoView) ImageView mImgPhotoView;
    @Bind(R.id.txt_nickname) TextView mTxtNickname;
    @Bind(R.id.txt_salon_name) TextView mTxtSalonName;
    @Bind(R.id.img_profile) RoundedImageView mImgProfile;
    @Bind(R.id.img_salon_profile) RoundedImageView mImgSalonProfile;
    @Bind(R.id.layout_item_main) View mLayoutItemMain;
    @Bind(R.id.txt_credit) TextView mTxtCredit;
    @Bind(R.id.txt_source) TextView mTxtSource;

    @Bind(R.id.layout_user_salon_area) View userSalonArea;
    @Bind(R.id.layout_user_area) View userArea;
    @Bind(R.id.layout_salon_area) View salonArea;

    @Bind(R.id.layout_photo_bottom) View layoutPhotoBottom;
    @Bind(R.id.layout_photo_footer) View layoutPhotoFooter;
    @Bind(R.id.layout_photo_bottom_shadow) View layoutPhotoShadow;

    @Bind(R.id.img_facebook) SingleClickImageButton btnShareFacebook;
    @Bind(R.id.img_twitter) SingleClickImageButton btnShareTwitter;
    @Bind(R.id.img_line) SingleClickImageButton btnShareLine;
    @Bind(R.id.img_like) SingleClickImageButton btnLike;

    @Bind(R.id.included_error_view_layout)
    ErrorLayout errorLayout;
    @Bind(R.id.included_like_animation_layout)
    FrameLayout likeAnimationLayout;
    @Bind(R.id.image_display_like)
    ImageView imageDisplayLike;

    /**
     * Created once per view lifetime in loadImage and dropped in onDestroyView, so a reload reuses
     * the same attacher.
     */
    private PhotoViewAttacher photoViewAttacher;
    private PhotoCompactDto compactPhoto;
    private PhotoCompleteDto completePhoto;
    private PhotoContent navigation;
    private Callback imageLoadCallback;
    /**
     * Set in showPhoto from completePhoto's id. setupShareButtons reads it, so it must be assigned
     * before the share buttons are bound.
     */
    private String photoId;

    public static PhotoDetailSingleFragment newInstance(PhotoContent content) {
        PhotoDetailSingleFragment fragment = new PhotoDetailSingleFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_NAVIGATION, content);
        fragment.setArguments(args);
        return fragment;
    }

    public PhotoDetailSingleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PhotoDetailPresenter(getContext());
        presenter.attachView(this);
        navigation = (PhotoContent) getArguments().getSerializable(EXTRA_NAVIGATION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_detail_single, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load starts before the view state is prepared, so the spinner and error colours are
        // set up while the request is already in flight.
        presenter.loadPhoto(navigation.getCaption());

        showLoadingIndicator();
        errorLayout.applyColors();
        // Retry path: reloads by the same caption and switches back to the content layout at once.
        // The photo itself fills in later, when showPhoto runs.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadPhoto(navigation.getCaption());
                showLoadingIndicator();
                showContent();
            }
        });

        // Provisional title from the first navigation photo. showPhoto replaces it with the
        // article title when an article is present.
        if (navigation.getPhotos() != null)
            ((BaseActivity) getActivity()).setToolbarTitle(navigation.getPhotos().get(0).getTitle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the tap listener and cancels any pending Picasso request. Otherwise a load
        // finishing after the view is gone would still write to mImgPhotoView or toggle overlays
        // on detached views.
        imageLoadCallback = null;
        if (photoViewAttacher != null) {
            photoViewAttacher.setOnPhotoTapListener(null);
            // Cleanup Attacher
            photoViewAttacher = null;
        }
        if (mImgPhotoView != null) {
            Picasso.with(getContext()).cancelRequest(mImgPhotoView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the view before dropping the presenter, so callbacks arriving late find no
            // view to call.
            presenter.attachView(null);
            presenter = null;
        }
    }

    @Override
    public void showPhoto(final PhotoCompleteDto photo) {
        // Callbacks after onDestroy find presenter null and return here without touching any
        // views.
        if (presenter == null || photo == null) return;
        completePhoto = photo;

        photoId = completePhoto.getId().toString();
        if (completePhoto.getArticle() != null)
            ((BaseActivity) getActivity()).setToolbarTitle(completePhoto.getArticle().getTitle());

        // The plain credit title shows only for non-salon photos. A photo with both a credit title
        // and a salon hides this line, because the salon row already names the source.
        if (!StringUtils.isEmpty(completePhoto.getCreditTitle()) && completePhoto.getSalon() == null) {
            mTxtSource.setText(String.format(getString(R.string.photo_detail_credit), completePhoto.getCreditTitle()));
            mTxtSource.setVisibility(View.VISIBLE);
        } else {
            mTxtSource.setVisibility(View.GONE);
        }
        // The label shows only the host part of the credit URL, while a click opens the full URL
        // read from completePhoto at click time.
        if (!StringUtils.isEmpty(completePhoto.getCreditUrl())) {
            mTxtCredit.setText(String.format(getString(R.string.photo_detail_source), UrlUtils.extractHost(completePhoto.getCreditUrl())));
            mTxtCredit.setVisibility(View.VISIBLE);
            mTxtCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBaseActivity().openUrl(completePhoto.getCreditUrl());
                }
            });
        } else {
            mTxtCredit.setVisibility(View.GONE);
        }

        // Salon wins over user: when both are set, only the salon row shows. When neither is set,
        // both areas keep whatever visibility the layout or an earlier call left.
        if (completePhoto.getSalon() != null) {
            salonArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SalonCompactDto salon = completePhoto.getSalon();
                    if (salon != null) {
                        // Opens the salon's web page, whose address is the salon_web_url string
                        // resource formatted with the salon uuid.
                        Intent intent = WebViewActivity.newIntent(getActivity(), NavigationIcon.BACK, ToolbarAction.NONE, false, getString(R.string.salon_web_url, salon.getUuid()));
                        getBaseActivity().startActivityOptionally(intent, false, false);
                    }
                }
            });
            mTxtSalonName.setText(completePhoto.getSalon().getName());
            ArticleViews.loadUserIcon(getContext(), mImgSalonProfile, PhotoType.photoUrl(completePhoto.getSalon().getMainImageUrls(), "medium"));
            salonArea.setVisibility(View.VISIBLE);
            userArea.setVisibility(View.GONE);
        } else if (completePhoto.getUser() != null) {
            userArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCompactDto user = completePhoto.getUser();
                    if (user != null) {
                        // MyPageActivity is given a UserCompleteDto holding only the uuid and
                        // nickname copied from the compact user.
                        UserCompleteDto userComplete = new UserCompleteDto();
                        userComplete.setUUId(user.getUuid());
                        userComplete.setNickname(user.getNickname());
                        Intent intent = MyPageActivity.newIntent(getContext(), userComplete);
                        getBaseActivity().startActivityOptionally(intent, false, false);
                    }
                }
            });
            mTxtNickname.setText(completePhoto.getUser().getNickname());
            ArticleViews.loadUserIcon(getContext(), mImgProfile, PhotoType.photoUrl(completePhoto.getUser().getProfileImageUrls(), "medium"));
            userArea.setVisibility(View.VISIBLE);
            salonArea.setVisibility(View.GONE);
        }

        // Without an article the share title is an empty string, not null.
        String shareTitle = completePhoto.getArticle() != null ? completePhoto.getArticle().getTitle() : "";
        setupShareButtons(btnShareFacebook, btnShareTwitter, btnShareLine, shareTitle);
        updateLikeButton(completePhoto.getIsLiked());
        // The state flips and the icon updates before the server call. updateLikeState then sends
        // the new value, and onFavoriteResult only shows a network error message on failure.
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completePhoto.setIsLiked(!completePhoto.getIsLiked());
                updateLikeButton(completePhoto.getIsLiked());
                btnLike.startAnimation(LikeAnimations.createLikeButtonAnimation(getActivity()));
                LikeAnimations.playLikeAnimation(likeAnimationLayout, imageDisplayLike);
                updateLikeState();
            }
        });

        // Only the "xlarge" entry of the image map is loaded. The loading indicator is hidden
        // right after the request is queued, not when the image arrives.
        loadImage(photo.getImages().get("xlarge").getUrl());

        hideLoadingIndicator();
    }

    private void updateLikeButton(boolean isLike) {
        // Liked shows ic_favorite_pink, not liked shows fav_n_w.
        btnLike.setImageResource(isLike ? R.drawable.ic_favorite_pink : R.drawable.fav_n_w);
    }

    @Override
    public void showErrorView() {
        hideLoadingIndicator();
        // An empty result shows the error layout without a message. showPhotoUnavailable adds the
        // unavailable-photo message.
        showErrorState(false);
    }

    @Override
    public void showPhotoUnavailable() {
        hideLoadingIndicator();
        showErrorState(true);
    }

    /**
     * All view changes are skipped when no BaseActivity is attached. The overlays are hidden and
     * the toolbar menu is cleared in both cases; showError only adds the unavailable-photo
     * message.
     */
    private void showErrorState(boolean showError) {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.setToolbarMenu(ToolbarAction.NONE);
            layoutPhotoBottom.setVisibility(View.GONE);
            layoutPhotoFooter.setVisibility(View.GONE);
            if (showError) {
                errorLayout.showErrorMessage(R.string.error_photo_view_unavailable, false);
            }
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors showErrorState: restores the PHOTO_DETAIL toolbar menu and the overlays, and hides
     * the error layout.
     */
    private void showContent() {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.setToolbarMenu(ToolbarAction.PHOTO_DETAIL);
            layoutPhotoBottom.setVisibility(View.VISIBLE);
            layoutPhotoFooter.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onFavoriteResult(boolean succeeded, boolean liked) {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null && !succeeded) {
            baseActivity.showErrorMessage(baseActivity, ErrorType.COMMON_NETWORK_ERROR);
        }
    }

    @Override
    public void hideRetry() {

    }

    private void loadImage(String url) {
        // The attacher wraps mImgPhotoView for pinch zoom. The tap listener is set again on each
        // call, because onDestroyView clears it.
        if (photoViewAttacher == null)
            photoViewAttacher = new PhotoViewAttacher(mImgPhotoView);

        photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                togglePhotoOverlay();
            }

            public void onOutsidePhotoTap() {
                Logger.logDebug(TAG, "imageLoadedCallback onPhotoTap ");
            }
        });

        imageLoadCallback = new Callback() {
            @Override
            public void onSuccess() {
                // update() makes the attacher recompute its zoom state for the newly loaded
                // drawable.
                photoViewAttacher.update();
            }

            @Override
            public void onError() {

            }
        };
        // NO_CACHE skips reading Picasso's memory cache and NO_STORE skips writing to it, so this
        // large image is always decoded afresh and not kept in memory.
        Picasso.with(getContext()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(mImgPhotoView, imageLoadCallback);
    }

    private void togglePhotoOverlay() {
        // The bottom bar's visibility decides the new state for all four overlays. For example, a
        // VISIBLE bottom bar makes the bottom bar, footer, shadow and app bar all GONE, and the
        // next tap brings them back.
        int visibility = layoutPhotoBottom.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
        layoutPhotoBottom.setVisibility(visibility);
        layoutPhotoFooter.setVisibility(visibility);
        layoutPhotoShadow.setVisibility(visibility);
        getBaseActivity().setAppBarVisibility(visibility);
    }

    /**
     * The parameters shadow the bound fields of the same names. Each button gets the same base
     * photo URL, with a medium-specific query added.
     */
    private void setupShareButtons(
        View btnShareFacebook, View btnShareTwitter, View btnShareLine, String title) {
        String articleUrlPart = String.format("https://share.example/photos/%s", photoId);

        BaseActivity activity = (BaseActivity) getActivity();
        activity.bindFacebookShare(btnShareFacebook,
            photoId, buildShareUrl(articleUrlPart, "facebook"));

        activity.bindTwitterShare(btnShareTwitter, photoId,
            title, buildShareUrl(articleUrlPart, "twitter"));

        activity.bindLineShare(btnShareLine, photoId,
            title, buildShareUrl(articleUrlPart, "line"));
    }

    private String buildShareUrl(String share, String medium) {
        String utmUrl = "?utm_source=%s&utm_medium=social&utm_campaign=share&utm_content=android";

        // The medium fills utm_source. For example, "twitter" yields the base URL followed by
        // ?utm_source=twitter&utm_medium=social&utm_campaign=share&utm_content=android.
        utmUrl = String.format(utmUrl, medium);
        return share + utmUrl;
    }

    /**
     * Values from completePhoto override those from compactPhoto. The category comes only from the
     * full photo's article. The presenter is called even when liked is null, while the activity
     * result and analytics need a non-null value.
     */
    public void updateLikeState() {
        String id = null;
        CategoryDto categoryDto = null;
        Boolean liked = null;
        if (compactPhoto != null) {
            id = compactPhoto.getId().toString();
            liked = compactPhoto.getIsLiked();
        }
        if (completePhoto != null) {
            id = completePhoto.getId();
            liked = completePhoto.getIsLiked();
            if (completePhoto.getArticle() != null)
                categoryDto = completePhoto.getArticle().getCategory();
        }

        presenter.setFavorite(LikeApi.LikeTargetType.PHOTO, id, liked);

        if (liked != null) {
            setLikeResult(id, liked);
            // Only a like, never an unlike, sends the analytics event and records the category for
            // Repro.
            if (liked) {
                AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.PHOTO, AnalyticsLogger.EventAction.PHOTO_LIKE);
                ReproSetup.setLastPhotoLikeCategory(categoryDto);
            }
        }
    }

    /**
     * Reports the latest like state and photo id to the calling screen through the activity result
     * under RESULT_OK. A later toggle overwrites the earlier result.
     */
    private void setLikeResult(String id, boolean liked) {
        Intent resultData = new Intent();
        resultData.putExtra("result_like_changed", liked);
        resultData.putExtra("result_like_photo_id", id);
        getBaseActivity().setResult(Activity.RESULT_OK, resultData);
    }

    /**
     * Public share entry. Values from completePhoto override compactPhoto, and the title is set
     * only from an article. The shared link and the tracked id are both the photo id.
     */
    public void share() {
        String title = null, url = null, id = null;
        if (compactPhoto != null) {
            title = compactPhoto.getTitle();
            url = compactPhoto.getId().toString();
            id = compactPhoto.getId().toString();
        }
        if (completePhoto != null) {
            if (completePhoto.getArticle() != null)
                title = completePhoto.getArticle().getTitle();
            url = completePhoto.getId().toString();
            id = completePhoto.getId().toString();
        }

        ((BaseActivity) getActivity()).shareText(title, String.format("https://share.example/photos/%s", url));
        getBaseActivity().trackShare(id, null);
    }
}
