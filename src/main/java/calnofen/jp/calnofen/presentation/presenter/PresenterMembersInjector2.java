package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.presentation.view.FeedView;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of ContentListPresenter3: first the inherited BasePresenter members,
 * then its own model field.
 */
public final class PresenterMembersInjector2 implements MembersInjector<ContentListPresenter3> {
  private final MembersInjector<BasePresenter<FeedView>> membersInjector;
  private final Provider<SettingsService> modelProvider;

  public PresenterMembersInjector2(
      MembersInjector<BasePresenter<FeedView>> membersInjector,
      Provider<SettingsService> modelProvider) {
    // These null checks run only when Java assertions are enabled, so they may not run at all.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(ContentListPresenter3 instance) {
    // Null is rejected before either injection step touches the instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // The provider is asked on every injection, and its scoping decides whether presenters share
    // one instance.
    instance.settingsService = modelProvider.get();
  }

  public static MembersInjector<ContentListPresenter3> create(
      MembersInjector<BasePresenter<FeedView>> membersInjector,
      Provider<SettingsService> modelProvider) {
    return new PresenterMembersInjector2(membersInjector, modelProvider);
  }
}
