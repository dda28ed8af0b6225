/*
 * Loads keyword lists for a fixed sequence of categories into a CategoryView, one request at a
 * time. refresh or reload clears the view, resets categoryIndex, and starts a chain with a null
 * category. Each successful response shows its keywords and then requests
 * CATEGORIES[categoryIndex]. The chain and both entry points share the loading flag and
 * categoryIndex, and a failure ends the chain where it stands.
 */
package calnofen.jp.calnofen.presentation.presenter;

import android.content.Context;

import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.KeywordService;
import calnofen.jp.calnofen.domain.model.dto.KeywordDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.enumtype.ArticleCategoryType;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.presentation.view.CategoryView;

import java.util.List;

public class KeywordPresenter extends BasePresenter<CategoryView> implements DetailContract {
    /**
     * This is the order of the requests that follow the initial null-category request.
     */
    private static final ArticleCategoryType[] CATEGORIES = new ArticleCategoryType[]{
            ArticleCategoryType.HAIR, ArticleCategoryType.COSME, ArticleCategoryType.FASHION, ArticleCategoryType.LIFESTYLE, ArticleCategoryType.LOVE
    };

    KeywordService keywordUseCase;

    private CategoryView view;
    private boolean loading;
    /**
     * This is the index in CATEGORIES of the next category to request; it is 0 after refresh or
     * reload.
     */
    private int categoryIndex;
    private Context context;

    public KeywordPresenter(Context context) {
        this.context = context;
        AppComponent.getInstance().inject(this);
    }

    @Override
    public void attachView(CategoryView view) {
        this.view = view;
    }

    private void loadKeywords(final ArticleCategoryType category, final boolean refresh) {
        if (loading) {
            return;
        }

        // This guards the whole chain, since loading is cleared between steps only just before the
        // next step starts.
        loading = true;
        if (refresh) {
            view.showLoadingIndicator();
        }

        keywordUseCase.getKeywords(category, new ApiCallback<List<KeywordDto>>() {
            @Override
            public void onSuccess(List<KeywordDto> keywordDtoList) {
                if (view == null) {
                    loading = false;
                    return;
                }

                // A null or empty list shows nothing, but the chain still goes on.
                if (keywordDtoList != null && keywordDtoList.size() > 0) {
                    view.showCategoryKeywords(category, keywordDtoList, true);
                }

                // Requests the next category until every category has been loaded.
                if (categoryIndex < CATEGORIES.length) {
                    // loading must be cleared first, or the recursive call would return at its own
                    // guard.
                    loading = false;
                    loadKeywords(CATEGORIES[categoryIndex], refresh);
                    // The index rises only after the next request is issued, so the chain relies
                    // on callbacks running after loadKeywords returns. Trace: the null request
                    // succeeds at index 0, HAIR is requested and the index becomes 1, and so on
                    // until LOVE is requested and the index becomes 5. When LOVE succeeds, 5 is
                    // not below 5 and the chain ends, after six requests in all.
                    categoryIndex++;
                } else {
                    // The final cleanup runs only after the last category succeeds.
                    view.hideErrorView();
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                    loading = false;
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A failure stops the chain and leaves categoryIndex where it was, until refresh
                // or reload resets it.
                loading = false;
                if (view != null) {
                    // The same refresh flag is passed down every step, so the choice of error
                    // display is the same for the whole chain.
                    if (refresh) {
                        view.showErrorView();
                    } else {
                        view.showPagingError();
                    }
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                loading = false;
                if (view != null) {
                    if (refresh) {
                        view.showErrorView();
                    } else {
                        view.showPagingError();
                    }
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                }
            }
        });
    }

    @Override
    public void refresh() {
        // A chain still loading is left to finish, so no category is shown twice.
        if (loading) {
            return;
        }
        // The keywords are cleared before the reset, so the new chain's results do not mix with
        // old ones.
        view.clearKeywords();
        categoryIndex = 0;
        loadKeywords(null, true);
    }

    @Override
    public void reload() {
        // This differs from refresh only in passing false: no loading indicator is shown, and
        // failures use the paging error.
        if (loading) {
            return;
        }
        view.clearKeywords();
        categoryIndex = 0;
        loadKeywords(null, false);
    }
}
