package calnofen.jp.calnofen.presentation.item;

import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;

/**
 * An article row. pickupDate is the content's open time ("yyyy-MM-dd'T'HH:mm..."), shown on the
 * pickup rows; ranked rows show their rank.
 */
public class ArticleItem extends ContentItem {
    private ArticleCompactDto article;
    private String pickupDate;
    private boolean ranked;

    public ArticleCompactDto getArticle() {
        return article;
    }

    public void setArticle(ArticleCompactDto article) {
        this.article = article;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public boolean isRanked() {
        return ranked;
    }

    public void setRanked(boolean ranked) {
        this.ranked = ranked;
    }
}
