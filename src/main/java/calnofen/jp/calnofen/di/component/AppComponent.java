/*
 * Acts as a hand-built injector: one lazily created component holds a provider for each service
 * interface. Each inject overload passes the providers its presenter needs to that presenter's
 * members injector, then runs the injector on the presenter. A presenter has to be handed to the
 * matching inject overload before it uses its services. Each provider calls a constructor, so the
 * component keeps no service objects and shares no state between presenters; it only decides which
 * implementation backs each interface.
 */
package calnofen.jp.calnofen.di.component;

import calnofen.jp.calnofen.domain.model.api.ArticleApiClient;
import calnofen.jp.calnofen.domain.model.api.ArticleService;
import calnofen.jp.calnofen.domain.model.api.ArticleServiceImpl;
import calnofen.jp.calnofen.domain.model.api.ArticleStreamApi;
import calnofen.jp.calnofen.domain.model.api.ContentService;
import calnofen.jp.calnofen.domain.model.api.FeaturedContentService;
import calnofen.jp.calnofen.domain.model.api.KeywordApi;
import calnofen.jp.calnofen.domain.model.api.KeywordCompletionApi;
import calnofen.jp.calnofen.domain.model.api.KeywordCompletionService;
import calnofen.jp.calnofen.domain.model.api.KeywordService;
import calnofen.jp.calnofen.domain.model.api.LikeApi;
import calnofen.jp.calnofen.domain.model.api.MarkerService;
import calnofen.jp.calnofen.domain.model.api.NoticeApi;
import calnofen.jp.calnofen.domain.model.api.NoticeService;
import calnofen.jp.calnofen.domain.model.api.NoticeSettingService;
import calnofen.jp.calnofen.domain.model.api.PhotoApi;
import calnofen.jp.calnofen.domain.model.api.PhotoService;
import calnofen.jp.calnofen.domain.model.api.SessionApi;
import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.presentation.presenter.ArticleDetailPresenter;
import calnofen.jp.calnofen.presentation.presenter.ArticleDetailPresenterMembersInjector;
import calnofen.jp.calnofen.presentation.presenter.ArticleListPresenter;
import calnofen.jp.calnofen.presentation.presenter.SearchResultPresenter;
import calnofen.jp.calnofen.presentation.presenter.SearchResultPresenterMembersInjector;
import calnofen.jp.calnofen.presentation.presenter.ArticleListPresenter_MembersInjector;
import calnofen.jp.calnofen.presentation.presenter.AudienceListPresenter;
import calnofen.jp.calnofen.presentation.presenter.AudienceListPresenterMembersInjector;
import calnofen.jp.calnofen.presentation.presenter.CategoryArticlePresenter;
import calnofen.jp.calnofen.presentation.presenter.CategoryArticlePresenterFactory;
import calnofen.jp.calnofen.presentation.presenter.ContentListPresenter;
import calnofen.jp.calnofen.presentation.presenter.PickupListPresenter;
import calnofen.jp.calnofen.presentation.presenter.LikedArticleListPresenter;
import calnofen.jp.calnofen.presentation.presenter.ContentListPresenterMembersInjector;
import calnofen.jp.calnofen.presentation.presenter.PickupListPresenterMembersInjector;
import calnofen.jp.calnofen.presentation.presenter.HomePresenter;
import calnofen.jp.calnofen.presentation.presenter.HomePresenterMembersInjector;
import calnofen.jp.calnofen.presentation.presenter.KeywordPresenter;
import calnofen.jp.calnofen.presentation.presenter.KeywordPresenter_MembersInjector;
import calnofen.jp.calnofen.presentation.presenter.NoticeListPresenter;
import calnofen.jp.calnofen.presentation.presenter.NoticeListPresenterFactory;
import calnofen.jp.calnofen.presentation.presenter.NoticeOperationPresenter;
import calnofen.jp.calnofen.presentation.presenter.NoticeOperationPresenterFactory;
import calnofen.jp.calnofen.presentation.presenter.PhotoDetailPresenter;
import calnofen.jp.calnofen.presentation.presenter.PhotoDetailPresenterFactory;
import calnofen.jp.calnofen.presentation.presenter.PhotosPresenter;
import calnofen.jp.calnofen.presentation.presenter.PhotosPresenterFactory;
import calnofen.jp.calnofen.presentation.presenter.PresenterMembersInjector;
import calnofen.jp.calnofen.presentation.presenter.LikedArticleListPresenterMembersInjector;
import calnofen.jp.calnofen.presentation.presenter.SettingsNoticesPresenter;
import calnofen.jp.calnofen.presentation.presenter.SettingsNoticesPresenterMembersInjector;
import calnofen.jp.calnofen.presentation.presenter.TaggedPhotosPresenter;
import calnofen.jp.calnofen.presentation.presenter.ToggleFavoritePresenter;
import calnofen.jp.calnofen.presentation.presenter.ToggleFavoritePresenterMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenters' service fields through their members injectors. Every provider makes a
 * new service, so no two presenters share one (each can cancel its own requests).
 */
public class AppComponent {
    /**
     * This holds the single component. It is created on the first getInstance call and kept for
     * the life of the process.
     */
    private static AppComponent instance;

    /**
     * ArticleDetailPresenter, ArticleListPresenter and SearchResultPresenter get this provider.
     */
    private final Provider<ArticleService> articleService = ArticleApiClient::new;
    /**
     * AudienceListPresenter, CategoryArticlePresenter and PhotoDetailPresenter get this provider.
     */
    private final Provider<ContentService> contentService = ArticleServiceImpl::new;
    /**
     * Only PickupListPresenter gets this provider.
     */
    private final Provider<FeaturedContentService> featuredContentService = ArticleStreamApi::new;
    /**
     * SearchResultPresenter and KeywordPresenter get this provider.
     */
    private final Provider<KeywordService> keywordService = KeywordApi::new;
    private final Provider<KeywordCompletionService> keywordCompletionService = KeywordCompletionApi::new;
    /**
     * The MarkerService is backed by SessionApi. ArticleDetailPresenter and PhotoDetailPresenter
     * get it.
     */
    private final Provider<MarkerService> markerService = SessionApi::new;
    private final Provider<NoticeService> noticeService = NoticeApi::new;
    /**
     * Despite its name, this field provides the NoticeSettingService, built by LikeApi.
     * ArticleDetailPresenter, PhotoDetailPresenter and ToggleFavoritePresenter receive it.
     */
    private final Provider<NoticeSettingService> likeService = LikeApi::new;
    /**
     * PhotoDetailPresenter and TaggedPhotosPresenter get this provider.
     */
    private final Provider<PhotoService> photoService = PhotoApi::new;
    /**
     * The SettingsService is backed by UserRemoteService. Six presenters get it: ArticleDetail,
     * ContentList, LikedArticleList, NoticeList, Photos and SettingsNotices.
     */
    private final Provider<SettingsService> settingsService = UserRemoteService::new;

    /**
     * The method is synchronized so that two threads making their first call together cannot build
     * two components.
     */
    public static synchronized AppComponent getInstance() {
        if (instance == null) {
            instance = new AppComponent();
        }
        return instance;
    }

    // The presenters' base classes have no injectable members.
    private static <T> MembersInjector<T> base() {
        // The lambda ignores the presenter, so passing it as the supertype injector adds no work.
        // Its type parameter is inferred separately at each call.
        return presenter -> { };
    }

    public void inject(ArticleDetailPresenter presenter) {
        // A fresh injector is built on every call and dropped once this presenter is filled. The
        // four providers are passed in the order that this injector's create takes them.
        ArticleDetailPresenterMembersInjector.create(base(), settingsService, likeService, articleService, markerService).injectMembers(presenter);
    }

    public void inject(ArticleListPresenter presenter) {
        ArticleListPresenter_MembersInjector.create(base(), articleService).injectMembers(presenter);
    }

    public void inject(SearchResultPresenter presenter) {
        SearchResultPresenterMembersInjector.create(base(), articleService, keywordService).injectMembers(presenter);
    }

    public void inject(AudienceListPresenter presenter) {
        AudienceListPresenterMembersInjector.create(base(), contentService).injectMembers(presenter);
    }

    public void inject(CategoryArticlePresenter presenter) {
        CategoryArticlePresenterFactory.create(base(), contentService).injectMembers(presenter);
    }

    public void inject(ContentListPresenter presenter) {
        ContentListPresenterMembersInjector.create(base(), settingsService).injectMembers(presenter);
    }

    public void inject(PickupListPresenter presenter) {
        PickupListPresenterMembersInjector.create(base(), featuredContentService).injectMembers(presenter);
    }

    public void inject(LikedArticleListPresenter presenter) {
        LikedArticleListPresenterMembersInjector.create(base(), settingsService).injectMembers(presenter);
    }

    public void inject(HomePresenter presenter) {
        HomePresenterMembersInjector.create(base(), keywordCompletionService).injectMembers(presenter);
    }

    public void inject(KeywordPresenter presenter) {
        KeywordPresenter_MembersInjector.create(base(), keywordService).injectMembers(presenter);
    }

    public void inject(NoticeListPresenter presenter) {
        NoticeListPresenterFactory.create(base(), settingsService).injectMembers(presenter);
    }

    public void inject(NoticeOperationPresenter presenter) {
        NoticeOperationPresenterFactory.create(base(), noticeService).injectMembers(presenter);
    }

    public void inject(PhotoDetailPresenter presenter) {
        // This presenter needs the most services: four providers, with the LikeApi-backed one in
        // the middle of the list.
        PhotoDetailPresenterFactory.create(base(), photoService, markerService, likeService, contentService).injectMembers(presenter);
    }

    public void inject(PhotosPresenter presenter) {
        PhotosPresenterFactory.create(base(), settingsService).injectMembers(presenter);
    }

    public void inject(SettingsNoticesPresenter presenter) {
        SettingsNoticesPresenterMembersInjector.create(base(), settingsService).injectMembers(presenter);
    }

    public void inject(TaggedPhotosPresenter presenter) {
        PresenterMembersInjector.create(base(), photoService).injectMembers(presenter);
    }

    public void inject(ToggleFavoritePresenter presenter) {
        ToggleFavoritePresenterMembersInjector.create(base(), likeService).injectMembers(presenter);
    }
}
