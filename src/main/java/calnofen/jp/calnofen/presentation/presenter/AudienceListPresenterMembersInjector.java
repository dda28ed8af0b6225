/*
 * Dagger members injector for AudienceListPresenter. injectMembers first runs the injector given
 * for AdInsertingPresenter, then stores a ContentService from the provider in the presenter's
 * package-private repository field. A null instance throws NullPointerException before anything is
 * set. The constructor asserts only check their arguments when assertions are enabled, and create
 * is a static factory that wraps the constructor.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.ContentService;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AudienceListPresenterMembersInjector implements MembersInjector<AudienceListPresenter> {
    private final MembersInjector<AdInsertingPresenter> baseInjector;
    private final Provider<ContentService> repositoryProvider;

    public AudienceListPresenterMembersInjector(
            MembersInjector<AdInsertingPresenter> baseInjector,
            Provider<ContentService> repositoryProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(AudienceListPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.injectMembers(instance);
        instance.repository = repositoryProvider.get();
    }

    public static MembersInjector<AudienceListPresenter> create(
            MembersInjector<AdInsertingPresenter> baseInjector,
            Provider<ContentService> repositoryProvider) {
        return new AudienceListPresenterMembersInjector(baseInjector, repositoryProvider);
    }
}
