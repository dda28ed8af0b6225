/*
 * Dagger members injector for IdeaListPresenter. injectMembers first runs the base injector for
 * BasePresenter of ItemListView, then stores an ArticleService from the provider in the
 * presenter's package-private repository field. A null instance makes it throw
 * NullPointerException before anything is set. The asserts guard the constructor arguments only
 * when assertions are enabled, and create is a static factory that wraps the constructor.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.ArticleService;
import calnofen.jp.calnofen.presentation.view.ItemListView;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class IdeaListPresenterMembersInjector implements MembersInjector<IdeaListPresenter> {
    private final MembersInjector<BasePresenter<ItemListView>> baseInjector;
    private final Provider<ArticleService> repositoryProvider;

    public IdeaListPresenterMembersInjector(
            MembersInjector<BasePresenter<ItemListView>> baseInjector,
            Provider<ArticleService> repositoryProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(IdeaListPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.injectMembers(instance);
        instance.repository = repositoryProvider.get();
    }

    public static MembersInjector<IdeaListPresenter> create(
            MembersInjector<BasePresenter<ItemListView>> baseInjector,
            Provider<ArticleService> repositoryProvider) {
        return new IdeaListPresenterMembersInjector(baseInjector, repositoryProvider);
    }
}
