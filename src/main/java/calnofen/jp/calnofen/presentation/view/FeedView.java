/*
 * Contract for a paged feed of content items, where hasMore signals further pages, plus
 * empty-content, sign-up banner, refresh and error states.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.presentation.item.ContentItem;

import java.util.List;

public interface FeedView extends BaseView {
    void showItems(List<ContentItem> items, boolean hasMore);
    void showNoContentView();
    void hideNoContentView();

    void showPagingError();
    void showSignUpBanner();
    void hideSignUpBanner();
    void stopRefreshing();
    void showErrorView();
    void hideErrorView();
}
