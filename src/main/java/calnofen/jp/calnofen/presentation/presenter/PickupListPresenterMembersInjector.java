/*
 * Holds the two collaborators it delegates to and reuses them for every presenter; each
 * injectMembers call fills the inherited members first, then sets the featured-content service
 * field.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.FeaturedContentService;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects a PickupListPresenter: fields inherited from AdInsertingPresenter through
 * presenterInjector, then contentUseCase from the provider.
 */
public final class PickupListPresenterMembersInjector
        implements MembersInjector<PickupListPresenter> {
    private final MembersInjector<AdInsertingPresenter> presenterInjector;
    private final Provider<FeaturedContentService> useCaseProvider;

    public PickupListPresenterMembersInjector(
            MembersInjector<AdInsertingPresenter> presenterInjector,
            Provider<FeaturedContentService> useCaseProvider) {
        // Asserts run only with -ea; otherwise a null is stored and only fails at the first
        // injectMembers call.
        assert presenterInjector != null;
        this.presenterInjector = presenterInjector;
        assert useCaseProvider != null;
        this.useCaseProvider = useCaseProvider;
    }

    @Override
    public void injectMembers(PickupListPresenter instance) {
        // A null instance is rejected before either injection step runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        presenterInjector.injectMembers(instance);
        // The provider is asked on every injection, so its scoping decides whether presenters
        // share one service.
        instance.contentUseCase = useCaseProvider.get();
    }

    /**
     * Static factory with the same result as calling the constructor.
     */
    public static MembersInjector<PickupListPresenter> create(
            MembersInjector<AdInsertingPresenter> presenterInjector,
            Provider<FeaturedContentService> useCaseProvider) {
        return new PickupListPresenterMembersInjector(presenterInjector, useCaseProvider);
    }
}
