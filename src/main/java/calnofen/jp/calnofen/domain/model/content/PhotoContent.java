/*
 * Describes a photo list for display: the navigation source, title texts, paging flag and sort
 * order. The photo list itself is not a field. It is put into the PhotoListCache singleton under a
 * random UUID key, and only that key is kept here, so serializing this object carries the key but
 * not the photos. getPhotos looks the list up in the cache on every call.
 */
package calnofen.jp.calnofen.domain.model.content;

import calnofen.jp.calnofen.domain.model.dto.PhotoCompactDto;
import calnofen.jp.calnofen.presentation.activity.PhotoDetailActivity.NavigationType;
import calnofen.jp.calnofen.presentation.cache.PhotoListCache;
import calnofen.jp.calnofen.domain.model.api.ContentService.SortOrder;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class PhotoContent extends ContentItem implements Serializable {

    private String photoListKey;
    private String caption;
    private String title;
    private String subtitle;
    private boolean hasMore;
    private NavigationType source;
    private SortOrder filter;

    /**
     * This constructor and the next one leave photoListKey null, so until setPhotos runs,
     * getPhotos passes a null key to the cache.
     */
    public PhotoContent () {

    }

    public PhotoContent (NavigationType source, String title, String caption, String subtitle, SortOrder filter) {
        this.source = source;
        this.title = title;
        this.caption = caption;
        this.subtitle = subtitle;
        this.filter = filter;
    }

    public PhotoContent (NavigationType source, String title, String caption, String subtitle, List<PhotoCompactDto> photos, boolean hasMore, SortOrder filter) {
        this.source = source;
        this.title = title;
        this.caption = caption;
        this.subtitle = subtitle;
        this.hasMore = hasMore;
        // The photo list is kept in a shared cache and looked up by this key
        photoListKey = UUID.randomUUID().toString();
        // Each object built here gets a freshly generated key, so its list occupies its own cache
        // entry.
        PhotoListCache.getInstance().put(photoListKey, photos);
        this.filter = filter;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NavigationType getSource(){
        return source;
    }

    public void setSource(NavigationType value){
        this.source = value;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<PhotoCompactDto> getPhotos() {
        return PhotoListCache.getInstance().get(photoListKey);
    }

    public void setPhotos(List<PhotoCompactDto> photos) {
        // A key is created only on first use. Later calls put the new list under the same key.
        if (photoListKey == null) photoListKey = UUID.randomUUID().toString();
        PhotoListCache.getInstance().put(photoListKey, photos);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
