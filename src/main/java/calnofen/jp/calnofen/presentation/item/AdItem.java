package calnofen.jp.calnofen.presentation.item;

/**
 * A native ad slot. In the article lists the id holds the placement's string resource id; in the
 * article detail list the placement id does.
 */
public class AdItem extends ContentItem {
    private String placementId;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
