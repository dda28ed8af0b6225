/*
 * Injects the PhotosPresenter fields. parentInjector fills the BasePresenter members first, then
 * photoUseCase is set from the SettingsService provider. create and the constructor build the same
 * injector, and the provider is asked again on every injectMembers call.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.presentation.view.PhotoListView;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PhotosPresenterFactory implements MembersInjector<PhotosPresenter> {
    private final MembersInjector<BasePresenter<PhotoListView>> parentInjector;
    private final Provider<SettingsService> photoUseCaseProvider;

    public PhotosPresenterFactory(MembersInjector<BasePresenter<PhotoListView>> parentInjector, Provider<SettingsService> photoUseCaseProvider) {
        // assert runs only when assertions are enabled, so otherwise a null argument is stored as
        // is.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert photoUseCaseProvider != null;
        this.photoUseCaseProvider = photoUseCaseProvider;
    }

    @Override
    public void injectMembers(PhotosPresenter instance) {
        // A null instance is rejected before the parent injector or the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.parentInjector.injectMembers(instance);
            instance.photoUseCase = photoUseCaseProvider.get();
        }
    }

    public static MembersInjector<PhotosPresenter> create(MembersInjector<BasePresenter<PhotoListView>> parentInjector, Provider<SettingsService> photoUseCaseProvider) {
        return new PhotosPresenterFactory(parentInjector, photoUseCaseProvider);
    }
}
