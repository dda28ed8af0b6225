/*
 * Dagger members injector for HomePresenter. injectMembers first lets the base injector for
 * BasePresenter of HomeView fill inherited members, then takes a KeywordCompletionService from its
 * provider and stores it in the presenter's package-private keywordsRepository field. A null
 * instance throws NullPointerException before any injection happens. The constructor asserts only
 * run when assertions are enabled, and create is a static factory that wraps the constructor.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.KeywordCompletionService;
import calnofen.jp.calnofen.presentation.view.HomeView;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomePresenterMembersInjector implements MembersInjector<HomePresenter> {
    private final MembersInjector<BasePresenter<HomeView>> baseInjector;
    private final Provider<KeywordCompletionService> keywordsRepositoryProvider;

    public HomePresenterMembersInjector(
            MembersInjector<BasePresenter<HomeView>> baseInjector,
            Provider<KeywordCompletionService> keywordsRepositoryProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert keywordsRepositoryProvider != null;
        this.keywordsRepositoryProvider = keywordsRepositoryProvider;
    }

    @Override
    public void injectMembers(HomePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.injectMembers(instance);
        instance.keywordsRepository = keywordsRepositoryProvider.get();
    }

    public static MembersInjector<HomePresenter> create(
            MembersInjector<BasePresenter<HomeView>> baseInjector,
            Provider<KeywordCompletionService> keywordsRepositoryProvider) {
        return new HomePresenterMembersInjector(baseInjector, keywordsRepositoryProvider);
    }
}
