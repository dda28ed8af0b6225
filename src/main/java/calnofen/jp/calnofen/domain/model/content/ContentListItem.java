/*
 * Content item that only exposes a ContentListType. The class has no constructor argument or
 * setter for that field.
 */
package calnofen.jp.calnofen.domain.model.content;

import calnofen.jp.calnofen.domain.model.enumtype.ContentListType;

import java.io.Serializable;

public class ContentListItem extends ContentItem implements Serializable {

    private ContentListType contentListType;

    public ContentListType getContentListType()
    {
        return contentListType;
    }

}
