/*
 * Injects the four service fields of PhotoDetailPresenter. parentInjector fills the BasePresenter
 * members, then photoUseCase, favoriteUseCase, likeService and historyUseCase are each set from
 * their own provider, in that order. Every injectMembers call asks each provider again, so whether
 * instances are shared depends on the providers. create only wraps the constructor.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.ContentService;
import calnofen.jp.calnofen.domain.model.api.MarkerService;
import calnofen.jp.calnofen.domain.model.api.NoticeSettingService;
import calnofen.jp.calnofen.domain.model.api.PhotoService;
import calnofen.jp.calnofen.presentation.view.PhotoDetailView;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PhotoDetailPresenterFactory implements MembersInjector<PhotoDetailPresenter> {
    private final MembersInjector<BasePresenter<PhotoDetailView>> parentInjector;
    private final Provider<PhotoService> photoUseCase;
    private final Provider<MarkerService> favoriteUseCase;
    private final Provider<NoticeSettingService> likeService;
    private final Provider<ContentService> historyUseCase;

    public PhotoDetailPresenterFactory(MembersInjector<BasePresenter<PhotoDetailView>> parentInjector, Provider<PhotoService> photoUseCase, Provider<MarkerService> favoriteUseCase, Provider<NoticeSettingService> likeService, Provider<ContentService> historyUseCase) {
        // assert runs only when assertions are enabled, so otherwise a null provider or parent
        // injector is stored as is.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert photoUseCase != null;
        this.photoUseCase = photoUseCase;
        assert favoriteUseCase != null;
        this.favoriteUseCase = favoriteUseCase;
        assert likeService != null;
        this.likeService = likeService;
        assert historyUseCase != null;
        this.historyUseCase = historyUseCase;
    }

    @Override
    public void injectMembers(PhotoDetailPresenter instance) {
        // A null instance is rejected before the parent injector or any provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The parent runs first, so the BasePresenter members are in place before the subclass
            // fields are set.
            this.parentInjector.injectMembers(instance);
            instance.photoUseCase = photoUseCase.get();
            instance.favoriteUseCase = favoriteUseCase.get();
            instance.likeService = likeService.get();
            instance.historyUseCase = historyUseCase.get();
        }
    }

    public static MembersInjector<PhotoDetailPresenter> create(MembersInjector<BasePresenter<PhotoDetailView>> parentInjector, Provider<PhotoService> photoUseCase, Provider<MarkerService> favoriteUseCase, Provider<NoticeSettingService> likeService, Provider<ContentService> historyUseCase) {
        return new PhotoDetailPresenterFactory(parentInjector, photoUseCase, favoriteUseCase, likeService, historyUseCase);
    }
}
