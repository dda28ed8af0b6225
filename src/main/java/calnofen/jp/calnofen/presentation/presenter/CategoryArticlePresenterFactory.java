/*
 * Dagger members injector for CategoryArticlePresenter. injectMembers runs the
 * AdInsertingPresenter injector on the instance first, then sets its package-private
 * contentService from the provider.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.ContentService;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CategoryArticlePresenterFactory implements MembersInjector<CategoryArticlePresenter> {
  private final MembersInjector<AdInsertingPresenter> baseInjector;
  private final Provider<ContentService> contentServiceProvider;

  public CategoryArticlePresenterFactory(
      MembersInjector<AdInsertingPresenter> baseInjector,
      Provider<ContentService> contentServiceProvider) {
    // These asserts are checked only when Java assertions are enabled; otherwise a null argument
    // is stored as given.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert contentServiceProvider != null;
    this.contentServiceProvider = contentServiceProvider;
  }

  @Override
  public void injectMembers(CategoryArticlePresenter instance) {
    if (instance == null) {
      // A null instance throws before either injector runs.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // provider.get() is called once for each injection.
    instance.contentService = contentServiceProvider.get();
  }

  public static MembersInjector<CategoryArticlePresenter> create(
      MembersInjector<AdInsertingPresenter> baseInjector,
      Provider<ContentService> contentServiceProvider) {
    return new CategoryArticlePresenterFactory(baseInjector, contentServiceProvider);
  }

}
