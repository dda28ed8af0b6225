/*
 * Dagger members injector for LikedArticleListPresenter, built through create from the base
 * presenter's injector and a SettingsService provider.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.presentation.view.FeedView;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of LikedArticleListPresenter: first the inherited BasePresenter members,
 * then its own model field.
 */
public final class LikedArticleListPresenterMembersInjector implements MembersInjector<LikedArticleListPresenter> {
  private final MembersInjector<BasePresenter<FeedView>> membersInjector;
  private final Provider<SettingsService> modelProvider;

  public LikedArticleListPresenterMembersInjector(
      MembersInjector<BasePresenter<FeedView>> membersInjector,
      Provider<SettingsService> modelProvider) {
    // These asserts run only when assertions are enabled, so otherwise a null argument is stored
    // and fails later in injectMembers.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(LikedArticleListPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // The provider is asked again on every injection, so whether presenters share one
    // SettingsService depends on the provider's scope.
    instance.settingsService = modelProvider.get();
  }

  public static MembersInjector<LikedArticleListPresenter> create(
      MembersInjector<BasePresenter<FeedView>> membersInjector,
      Provider<SettingsService> modelProvider) {
    return new LikedArticleListPresenterMembersInjector(membersInjector, modelProvider);
  }
}
