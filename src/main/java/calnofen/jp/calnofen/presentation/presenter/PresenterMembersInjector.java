/*
 * Fills the injectable field of a TaggedPhotosPresenter: the injector for
 * BasePresenter<PhotoListView> runs first, and then photoUseCase takes a value from the provider.
 * create is a static factory that passes both dependencies to the constructor.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.PhotoService;
import calnofen.jp.calnofen.presentation.view.PhotoListView;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PresenterMembersInjector
        implements MembersInjector<TaggedPhotosPresenter> {
    private final MembersInjector<BasePresenter<PhotoListView>> membersInjector;
    private final Provider<PhotoService> modelProvider;

    public PresenterMembersInjector(
            MembersInjector<BasePresenter<PhotoListView>> membersInjector,
            Provider<PhotoService> modelProvider) {
        // These asserts are checked only when Java assertions are enabled; otherwise a null
        // argument is accepted here and fails later, inside injectMembers.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
    }

    @Override
    public void injectMembers(TaggedPhotosPresenter instance) {
        // A null instance is rejected before either injector runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        membersInjector.injectMembers(instance);
        // get is called on every injection; whether it returns a shared instance depends on the
        // provider's binding.
        instance.photoUseCase = modelProvider.get();
    }

    public static MembersInjector<TaggedPhotosPresenter> create(
            MembersInjector<BasePresenter<PhotoListView>> membersInjector,
            Provider<PhotoService> modelProvider) {
        return new PresenterMembersInjector(membersInjector, modelProvider);
    }
}
