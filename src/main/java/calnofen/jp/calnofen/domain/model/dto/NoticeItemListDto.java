/*
 * One page of notices from JSON, together with a flag for whether another page follows.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NoticeItemListDto implements Serializable {

    // お知らせ配列
    @SerializedName(value = "notices")
    private List<NoticeItemDto> _notices;
    // trueの場合次ページあり
    @SerializedName(value = "has_next")
    private boolean _hasNext;

    /**
     * The field is a primitive, so a missing "has_next" key reads as false, the same as a last
     * page.
     */
    public boolean getHasNext() {
        return _hasNext;
    }

    public List<NoticeItemDto> getNotices() {
        return _notices;
    }
}
