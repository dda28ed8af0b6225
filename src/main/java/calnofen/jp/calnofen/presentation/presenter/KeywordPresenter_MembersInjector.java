/*
 * Fills the injectable field of a KeywordPresenter: the injector for BasePresenter<CategoryView>
 * runs first, and then keywordUseCase takes a value from the provider. create is a static factory
 * that passes both dependencies to the constructor.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.KeywordService;
import calnofen.jp.calnofen.presentation.view.CategoryView;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class KeywordPresenter_MembersInjector
        implements MembersInjector<KeywordPresenter> {
    private final MembersInjector<BasePresenter<CategoryView>> presenterInjector;
    private final Provider<KeywordService> useCaseProvider;

    public KeywordPresenter_MembersInjector(
            MembersInjector<BasePresenter<CategoryView>> presenterInjector,
            Provider<KeywordService> useCaseProvider) {
        // These asserts are checked only when Java assertions are enabled; otherwise a null
        // argument is accepted here and fails later, when injectMembers uses it.
        assert presenterInjector != null;
        this.presenterInjector = presenterInjector;
        assert useCaseProvider != null;
        this.useCaseProvider = useCaseProvider;
    }

    @Override
    public void injectMembers(KeywordPresenter instance) {
        // A null instance is rejected before either injector runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        presenterInjector.injectMembers(instance);
        // get is called on every injection; whether it returns a shared instance depends on the
        // provider's binding.
        instance.keywordUseCase = useCaseProvider.get();
    }

    public static MembersInjector<KeywordPresenter> create(
            MembersInjector<BasePresenter<CategoryView>> presenterInjector,
            Provider<KeywordService> useCaseProvider) {
        return new KeywordPresenter_MembersInjector(presenterInjector, useCaseProvider);
    }
}
