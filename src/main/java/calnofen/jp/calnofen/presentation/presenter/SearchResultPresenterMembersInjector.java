/*
 * Dagger MembersInjector for SearchResultPresenter. injectMembers rejects a null target, runs the
 * injector for the BasePresenter part, then assigns articleRepository and keywordService from
 * their providers. create forwards its arguments to the constructor.
 */
package calnofen.jp.calnofen.presentation.presenter;

import dagger.MembersInjector;
import calnofen.jp.calnofen.domain.model.api.ArticleService;
import calnofen.jp.calnofen.domain.model.api.KeywordService;
import calnofen.jp.calnofen.presentation.view.ArticleCompactView;

import javax.inject.Provider;

/**
 * Fills the package-private service fields of SearchResultPresenter. Any service field added there
 * needs a matching provider here.
 */
public final class SearchResultPresenterMembersInjector implements MembersInjector<SearchResultPresenter> {
  private final MembersInjector<BasePresenter<ArticleCompactView>> baseInjector;
  private final Provider<ArticleService> articleRepositoryProvider;
  private final Provider<KeywordService> keywordServiceProvider;

  /**
   * Java assert statements only run when assertions are enabled; otherwise a null argument is
   * stored and fails later, when injectMembers calls get on it.
   */
  public SearchResultPresenterMembersInjector(MembersInjector<BasePresenter<ArticleCompactView>> baseInjector, Provider<ArticleService> articleRepositoryProvider, Provider<KeywordService> keywordServiceProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert articleRepositoryProvider != null;
    this.articleRepositoryProvider = articleRepositoryProvider;
    assert keywordServiceProvider != null;
    this.keywordServiceProvider = keywordServiceProvider;
  }

  @Override
  public void injectMembers(SearchResultPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base part is injected before the two service fields are assigned.
    baseInjector.injectMembers(instance);
    instance.articleRepository = articleRepositoryProvider.get();
    instance.keywordService = keywordServiceProvider.get();
  }

  public static MembersInjector<SearchResultPresenter> create(MembersInjector<BasePresenter<ArticleCompactView>> baseInjector, Provider<ArticleService> articleRepositoryProvider, Provider<KeywordService> keywordServiceProvider) {    
    return new SearchResultPresenterMembersInjector(baseInjector, articleRepositoryProvider, keywordServiceProvider);
  }
}
