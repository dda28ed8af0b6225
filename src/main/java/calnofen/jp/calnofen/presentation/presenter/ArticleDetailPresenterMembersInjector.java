/*
 * Implements Dagger's MembersInjector for ArticleDetailPresenter. injectMembers rejects a null
 * target, runs the injector for the BasePresenter part, then assigns the four package-private
 * service fields from their providers. create is a static factory that forwards to the
 * constructor. The constructor's checks are Java assert statements, so they only run when
 * assertions are enabled; without them a null provider is accepted and fails later, when
 * injectMembers calls get on it.
 */
package calnofen.jp.calnofen.presentation.presenter;

import dagger.MembersInjector;
import calnofen.jp.calnofen.domain.model.api.ArticleService;
import calnofen.jp.calnofen.domain.model.api.MarkerService;
import calnofen.jp.calnofen.domain.model.api.NoticeSettingService;
import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.presentation.view.ArticleListView;

import javax.inject.Provider;

public final class ArticleDetailPresenterMembersInjector implements MembersInjector<ArticleDetailPresenter> {
  private final MembersInjector<BasePresenter<ArticleListView>> baseInjector;
  private final Provider<SettingsService> settingsRepositoryProvider;
  private final Provider<NoticeSettingService> likeServiceProvider;
  private final Provider<ArticleService> articleRepositoryProvider;
  private final Provider<MarkerService> readHistoryRepositoryProvider;

  /**
   * Stores one provider per service field plus the base injector; each argument is asserted
   * non-null before it is stored.
   */
  public ArticleDetailPresenterMembersInjector(MembersInjector<BasePresenter<ArticleListView>> baseInjector, Provider<SettingsService> settingsRepositoryProvider, Provider<NoticeSettingService> likeServiceProvider, Provider<ArticleService> articleRepositoryProvider, Provider<MarkerService> readHistoryRepositoryProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    assert likeServiceProvider != null;
    this.likeServiceProvider = likeServiceProvider;
    assert articleRepositoryProvider != null;
    this.articleRepositoryProvider = articleRepositoryProvider;
    assert readHistoryRepositoryProvider != null;
    this.readHistoryRepositoryProvider = readHistoryRepositoryProvider;
  }

  @Override
  public void injectMembers(ArticleDetailPresenter instance) {
    // Throws an explicit NullPointerException with a message instead of failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base part is injected first, before this class's own fields.
    baseInjector.injectMembers(instance);
    // Calls get once per field on each injection; whether that returns a shared or a new instance
    // depends on how each provider is bound.
    instance.settingsRepository = settingsRepositoryProvider.get();
    instance.likeService = likeServiceProvider.get();
    instance.articleRepository = articleRepositoryProvider.get();
    instance.readHistoryRepository = readHistoryRepositoryProvider.get();
  }

  /**
   * Takes the same arguments as the constructor in the same order and returns the new injector
   * under the MembersInjector interface.
   */
  public static MembersInjector<ArticleDetailPresenter> create(MembersInjector<BasePresenter<ArticleListView>> baseInjector, Provider<SettingsService> settingsRepositoryProvider, Provider<NoticeSettingService> likeServiceProvider, Provider<ArticleService> articleRepositoryProvider, Provider<MarkerService> readHistoryRepositoryProvider) {    
    return new ArticleDetailPresenterMembersInjector(baseInjector, settingsRepositoryProvider, likeServiceProvider, articleRepositoryProvider, readHistoryRepositoryProvider);
  }
}
