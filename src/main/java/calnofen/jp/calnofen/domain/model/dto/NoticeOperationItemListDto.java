/*
 * A page of notices with a next-page flag. Because each list element has no fields, parsing keeps
 * only how many entries there were.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NoticeOperationItemListDto implements Serializable {

    @SerializedName(value = "has_next")
    private boolean _hasNext;
    @SerializedName(value = "notices")
    private List<NoticeOperationItemDto> _notices;

    /**
     * A missing "has_next" key leaves the primitive false.
     */
    public boolean getHasNext() {
        return _hasNext;
    }

    public List<NoticeOperationItemDto> getNotices() {
        return _notices;
    }
}
