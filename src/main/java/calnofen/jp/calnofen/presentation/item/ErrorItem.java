package calnofen.jp.calnofen.presentation.item;

/**
 * Takes the place of an ad row whose ad failed to load; the adapter binds nothing for it.
 */
public class ErrorItem extends ContentItem {
    private String messageResId;

    public void setMessageResId(String messageResId) {
        this.messageResId = messageResId;
    }
}
