/*
 * Dagger members injector for ToggleFavoritePresenter. The static create method builds it from the
 * base presenter's injector and a NoticeSettingService provider, and each injectMembers call fills
 * one presenter instance.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.NoticeSettingService;
import calnofen.jp.calnofen.presentation.view.FavoriteView;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects ToggleFavoritePresenter: first the inherited BasePresenter members, then the
 * NoticeSettingService likeService.
 */
public final class ToggleFavoritePresenterMembersInjector implements MembersInjector<ToggleFavoritePresenter> {
  private final MembersInjector<BasePresenter<FavoriteView>> membersInjector;
  private final Provider<NoticeSettingService> likeServiceProvider;

  public ToggleFavoritePresenterMembersInjector(
      MembersInjector<BasePresenter<FavoriteView>> membersInjector,
      Provider<NoticeSettingService> likeServiceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert likeServiceProvider != null;
    this.likeServiceProvider = likeServiceProvider;
  }

  @Override
  public void injectMembers(ToggleFavoritePresenter instance) {
    // A null instance is rejected here, before the base injector or the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are set before likeService, which follows the class hierarchy order.
    membersInjector.injectMembers(instance);
    // The provider is asked again on each call, so two presenters get the same service only if the
    // provider's scope makes it so.
    instance.likeService = likeServiceProvider.get();
  }

  public static MembersInjector<ToggleFavoritePresenter> create(
      MembersInjector<BasePresenter<FavoriteView>> membersInjector,
      Provider<NoticeSettingService> likeServiceProvider) {
    return new ToggleFavoritePresenterMembersInjector(membersInjector, likeServiceProvider);
  }
}
