package calnofen.jp.calnofen.presentation.item;

/**
 * One row of a content list: an article, an ad slot or a failed ad. The id is what the adapters
 * compare to drop duplicates (for an ad row, the string resource id of its placement).
 */
public abstract class ContentItem {
    private String id;
    private String type;
    private boolean featured;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }
}
