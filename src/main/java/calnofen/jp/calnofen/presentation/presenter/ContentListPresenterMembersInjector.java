/*
 * Dagger members injector for ContentListPresenter. injectMembers first runs the base injector for
 * BasePresenter of ItemsView, then stores a SettingsService from the provider in the presenter's
 * package-private repository field. Passing a null instance throws NullPointerException before any
 * field is set. The asserts check the constructor arguments only when assertions are enabled, and
 * create is a static factory around the constructor.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.presentation.view.ItemsView;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ContentListPresenterMembersInjector implements MembersInjector<ContentListPresenter> {
    private final MembersInjector<BasePresenter<ItemsView>> baseInjector;
    private final Provider<SettingsService> repositoryProvider;

    public ContentListPresenterMembersInjector(
            MembersInjector<BasePresenter<ItemsView>> baseInjector,
            Provider<SettingsService> repositoryProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(ContentListPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.injectMembers(instance);
        instance.repository = repositoryProvider.get();
    }

    public static MembersInjector<ContentListPresenter> create(
            MembersInjector<BasePresenter<ItemsView>> baseInjector,
            Provider<SettingsService> repositoryProvider) {
        return new ContentListPresenterMembersInjector(baseInjector, repositoryProvider);
    }
}
