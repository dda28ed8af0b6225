/*
 * Maps notification kinds to 0 through 4 in two ways: the SerializedName names let Gson read JSON
 * values "0" to "4" into constants, and fromIntValue maps a plain int the same way.
 */
package calnofen.jp.calnofen.domain.model.enumtype;

import com.google.gson.annotations.SerializedName;

public enum NotificationActivityType {
    @SerializedName("0") Other(0),
    @SerializedName("1") LikeMyArticle(1),
    @SerializedName("2") LikeMyPhoto(2),
    @SerializedName("3") FixedValueOverPvArticle(3),
    @SerializedName("4") AvailableArticle(4);

    private int value;

    NotificationActivityType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for ints outside 0 to 4, so callers must handle a missing kind.
     */
    public static NotificationActivityType fromIntValue(int value) {
        for (NotificationActivityType status : NotificationActivityType.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return null;
    }
}
