/*
 * Names the two notification lists, Activity as 0 and Service as 1; fromIntValue reverses the
 * mapping and returns null for any other int.
 */
package calnofen.jp.calnofen.domain.model.enumtype;

public enum NotificationListType {
    Activity(0),
    Service(1);

    private int value;

    NotificationListType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NotificationListType fromIntValue(int value) {

        for (NotificationListType status : NotificationListType.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return null;
    }
}
