/*
 * Holds the attached SimpleView and a keywordService field that ArticleFeedPresenterFactory fills
 * in. It adds only attachView to the contract.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.KeywordService;
import calnofen.jp.calnofen.presentation.view.SimpleView;

public class ArticleFeedPresenter extends BasePresenter<SimpleView> implements ChannelArticleContract {

    private static int pageSize = 30;

    private SimpleView view;

    KeywordService keywordService;

    @Override
    public void attachView(SimpleView view) {
        this.view = view;
    }
}
