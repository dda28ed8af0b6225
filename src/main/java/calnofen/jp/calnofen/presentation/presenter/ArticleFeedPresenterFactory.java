/*
 * Dagger members injector for ArticleFeedPresenter. injectMembers runs the
 * BasePresenter<SimpleView> injector on the instance first, then stores a KeywordService from the
 * provider in the package-private keywordService field.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.KeywordService;
import calnofen.jp.calnofen.presentation.view.SimpleView;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ArticleFeedPresenterFactory implements MembersInjector<ArticleFeedPresenter> {
  private final MembersInjector<BasePresenter<SimpleView>> baseInjector;
  private final Provider<KeywordService> keywordServiceProvider;

  public ArticleFeedPresenterFactory(
      MembersInjector<BasePresenter<SimpleView>> baseInjector,
      Provider<KeywordService> keywordServiceProvider) {
    // These asserts are checked only when Java assertions are enabled; otherwise a null argument
    // is stored as given.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert keywordServiceProvider != null;
    this.keywordServiceProvider = keywordServiceProvider;
  }

  @Override
  public void injectMembers(ArticleFeedPresenter instance) {
    if (instance == null) {
      // A null instance throws before either injector touches it.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // provider.get() is called once for each injectMembers call.
    instance.keywordService = keywordServiceProvider.get();
  }

  public static MembersInjector<ArticleFeedPresenter> create(
      MembersInjector<BasePresenter<SimpleView>> baseInjector,
      Provider<KeywordService> keywordServiceProvider) {
    return new ArticleFeedPresenterFactory(baseInjector, keywordServiceProvider);
  }

}
