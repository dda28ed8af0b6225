package calnofen.jp.calnofen.presentation.model;

import calnofen.jp.calnofen.domain.model.content.ContentItem;
import calnofen.jp.calnofen.domain.model.content.KeyContent;

/**
 * One notification row: its message, time text and image, and the content a tap opens: its article
 * or photo, else the page at its url (a KeyContent), or null when it has neither.
 */
public class NotificationListItem {
    private String url;
    private String message;
    private String elapsedTime;
    private String imageUrl;
    private ContentItem content;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ContentItem getContent() {
        return content == null && url != null ? new KeyContent(url) : content;
    }

    public void setContent(ContentItem content) {
        this.content = content;
    }
}
