/*
 * Maps each top-tab ContentListType to a new presenter, all returned as CategoryArticleContract.
 * The five category tabs share one presenter class, each built with its own category.
 */
package calnofen.jp.calnofen.presentation.factory;

import android.content.Context;

import calnofen.jp.calnofen.domain.model.enumtype.ArticleCategoryType;
import calnofen.jp.calnofen.domain.model.enumtype.ContentListType;
import calnofen.jp.calnofen.presentation.presenter.ArticleListPresenter;
import calnofen.jp.calnofen.presentation.presenter.AudienceListPresenter;
import calnofen.jp.calnofen.presentation.presenter.CategoryArticleContract;
import calnofen.jp.calnofen.presentation.presenter.CategoryArticlePresenter;
import calnofen.jp.calnofen.presentation.presenter.PickupListPresenter;

/**
 * Picks the presenter that loads the article list of one top tab.
 */
public class ArticleListPresenterFactory {

    public static CategoryArticleContract create(Context context, ContentListType type) {
        // Switching on a null type throws NullPointerException.
        switch (type) {
            case Pickup:
                // Only the pickup presenter is given the context.
                return new PickupListPresenter(context);
            case New:
                return new AudienceListPresenter();
            case Ranking:
                return new ArticleListPresenter();
            case Hair:
                return new CategoryArticlePresenter(ArticleCategoryType.HAIR);
            case Cosme:
                return new CategoryArticlePresenter(ArticleCategoryType.COSME);
            case Fashion:
                return new CategoryArticlePresenter(ArticleCategoryType.FASHION);
            case Lifestyle:
                return new CategoryArticlePresenter(ArticleCategoryType.LIFESTYLE);
            case Love:
                return new CategoryArticlePresenter(ArticleCategoryType.LOVE);
            // This is reached by any ContentListType constant without a case, so a new tab type
            // needs a case here.
            default:
                throw new IllegalArgumentException("no article list for " + type);
        }
    }
}
