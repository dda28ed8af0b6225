package calnofen.jp.calnofen.presentation.model;

import calnofen.jp.calnofen.domain.model.content.ContentItem;

/**
 * One notification row: its message, time text and image, and the content a tap opens (null when
 * the notice points at nothing the app can open).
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
        return content;
    }

    public void setContent(ContentItem content) {
        this.content = content;
    }
}
