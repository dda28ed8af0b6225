/*
 * Dagger MembersInjector for SettingsNoticesPresenter. injectMembers rejects a null target, runs
 * the base injector, then sets settingsRepository from its provider. create forwards to the
 * constructor, whose checks are Java asserts and so only run when assertions are enabled.
 */
package calnofen.jp.calnofen.presentation.presenter;

import dagger.MembersInjector;
import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.presentation.view.SettingsNoticesView;

import javax.inject.Provider;

public final class SettingsNoticesPresenterMembersInjector implements MembersInjector<SettingsNoticesPresenter> {
  private final MembersInjector<BasePresenter<SettingsNoticesView>> baseInjector;
  private final Provider<SettingsService> settingsRepositoryProvider;

  public SettingsNoticesPresenterMembersInjector(MembersInjector<BasePresenter<SettingsNoticesView>> baseInjector, Provider<SettingsService> settingsRepositoryProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public void injectMembers(SettingsNoticesPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base part is injected first, then the single service field.
    baseInjector.injectMembers(instance);
    instance.settingsRepository = settingsRepositoryProvider.get();
  }

  public static MembersInjector<SettingsNoticesPresenter> create(MembersInjector<BasePresenter<SettingsNoticesView>> baseInjector, Provider<SettingsService> settingsRepositoryProvider) {    
    return new SettingsNoticesPresenterMembersInjector(baseInjector, settingsRepositoryProvider);
  }
}
