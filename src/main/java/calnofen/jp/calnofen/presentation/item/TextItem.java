package calnofen.jp.calnofen.presentation.item;

/**
 * A row that shows one title.
 */
public class TextItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
