/*
 * Fills the injectable field of an ArticleListPresenter: the AdInsertingPresenter injector runs
 * first, and then articleUseCase takes a value from the provider. create is a static factory that
 * passes both dependencies to the constructor.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.ArticleService;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ArticleListPresenter_MembersInjector implements MembersInjector<ArticleListPresenter> {
    private final MembersInjector<AdInsertingPresenter> presenterInjector;
    private final Provider<ArticleService> useCaseProvider;

    public ArticleListPresenter_MembersInjector(
            MembersInjector<AdInsertingPresenter> presenterInjector,
            Provider<ArticleService> useCaseProvider) {
        // These asserts are checked only when Java assertions are enabled; otherwise a null
        // argument is accepted here and fails later in injectMembers.
        assert presenterInjector != null;
        this.presenterInjector = presenterInjector;
        assert useCaseProvider != null;
        this.useCaseProvider = useCaseProvider;
    }

    @Override
    public void injectMembers(ArticleListPresenter instance) {
        // A null instance is rejected before either injector runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        presenterInjector.injectMembers(instance);
        // get is called on every injection; whether it returns a shared instance depends on the
        // provider's binding.
        instance.articleUseCase = useCaseProvider.get();
    }

    public static MembersInjector<ArticleListPresenter> create(
            MembersInjector<AdInsertingPresenter> presenterInjector,
            Provider<ArticleService> useCaseProvider) {
        return new ArticleListPresenter_MembersInjector(presenterInjector, useCaseProvider);
    }
}
