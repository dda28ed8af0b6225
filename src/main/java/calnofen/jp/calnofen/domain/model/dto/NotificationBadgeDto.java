/*
 * Holds two unread notice counts read by Gson, both as primitive ints that read as 0 when their
 * key is missing.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * お知らせバッチ情報Dto
 */
public class NotificationBadgeDto implements Serializable {
    // サービスお知らせ未読通知数
    @SerializedName(value = "service_count")
    private int _serviceCount;
    // アクティビティお知らせ未読通知数
    @SerializedName(value = "new_count")
    private int _activityCount;

    /**
     * Read from the JSON key "new_count", not a key named for activity.
     */
    public int getActivityCount() {
        return _activityCount;
    }

    public int getServiceCount() {
        return _serviceCount;
    }
}
