/*
 * One notice entry as Gson reads it from JSON. Every field is an object type, so a missing key
 * leaves null rather than a default value. The type and target id are kept as raw Integers, and
 * the time as an unparsed string. Nothing in this class interprets them.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeItemDto implements Serializable {

    // 遷移先URL
    @SerializedName(value = "url")
    private String _url;
    // 表示メッセージ
    @SerializedName(value = "message")
    private String _message;
    // 遷移先ID
    @SerializedName(value = "target_id")
    private Integer _targetId;
    // 種別
    @SerializedName(value = "type")
    private Integer _type;
    // 遷移先関連画像のURL
    @SerializedName(value = "target_image_path")
    private String _targetImagePath;
    // 通知日時
    @SerializedName(value = "time")
    private String _time;

    public String getUrl() {
        return _url;
    }

    public String getMessage() {
        return _message;
    }

    /**
     * Unboxing this to an int throws NullPointerException when the JSON had no "target_id".
     */
    public Integer getTargetId() {
        return _targetId;
    }

    public Integer getType() {
        return _type;
    }

    public String getTargetImagePath() {
        return _targetImagePath;
    }

    public String getTime() {
        return _time;
    }
}
