package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.enumtype.AdSpanType;
import calnofen.jp.calnofen.presentation.item.AdItem;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.view.ItemListView;
import calnofen.jp.calnofen.util2.Logger;

import java.util.List;

/**
 * Adds ad items at fixed absolute positions across paged lists. Each page maps the positions into
 * its own index range.
 */
public abstract class AdInsertingPresenter extends BasePresenter<ItemListView> {

    private static final String TAG = AdInsertingPresenter.class.getSimpleName();
    private static final AdSpanType[] adSpanTypes =
            new AdSpanType[]{AdSpanType.AD_FIRST, AdSpanType.AD_SECOND, AdSpanType.AD_THIRD, AdSpanType.AD_FORTH};

    // Inserts an ad item at each AdSpanType position that falls within the given page
    protected static List<ContentItem> insertAds(List<ContentItem> items, int[] adTypeIds, int pageSize, int page) {
        int skipped = 0;
        // A null adTypeIds leaves items untouched. The list is otherwise changed in place and also
        // returned.
        if (adTypeIds != null) {
            int adIndex = 0;
            int offset = 0;
            boolean showsAd;
            if (page > 1)
                offset = (page - 1) * pageSize;

            for (AdSpanType adSpan : adSpanTypes) {
                // A position gets an ad only if, shifted back by the earlier pages, it lies inside
                // this page. For example, with pageSize 30, page 2 and value 40, the index is 10,
                // used when items holds more than 10 entries.
                showsAd = items.size() > adSpan.getValue() - offset && adSpan.getValue() - offset > 0;
                if (showsAd) {
                    AdItem adItem = new AdItem();
                    // adTypeIds is indexed in step with adSpanTypes, so it needs an entry for every
                    // position that gets an ad.
                    adItem.setId(String.valueOf(adTypeIds[adIndex]));
                    adItem.setFeatured(true);
                    // The insert index is lowered by the number of earlier positions that fell
                    // outside this page.
                    items.add(adSpan.getValue() - offset - skipped, adItem);
                } else {
                    skipped = skipped + 1;
                }
                adIndex = adIndex + 1;
            }
        }

        return items;
    }

    /**
     * Compares the newest article id with the given item and tells the view whether they differ.
     * It acts only on an ArticleItem with a non-null view.
     */
    protected static void updateArticleListIfNeeded(int articleId, final ContentItem contentItem, ItemListView view, boolean loading) {
        if (contentItem instanceof ArticleItem && view != null) {
            int oldId = ((ArticleItem) contentItem).getArticle().getId();
            if (oldId != articleId) {
                Logger.logWarning(TAG, "updateArticleListIfNeeded  old id:" + oldId + ":newly id:" + articleId);
                view.onNewArrivalChecked(loading, true);
            } else {
                view.onNewArrivalChecked(loading, false);
            }
        }
    }

}
