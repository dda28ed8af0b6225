/*
 * Maps the registration state to -1 for None and 0 and 1 for the other two. Unlike the other
 * lookups here, fromIntValue throws IllegalArgumentException naming the value for anything
 * unmatched, such as 2.
 */
package calnofen.jp.calnofen.domain.model.enumtype;

public enum RegistrationStatus {
    None(-1),
    PreRegistered(0),
    Regstered(1),
    ;

    private int value;

    RegistrationStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RegistrationStatus fromIntValue(int v) {
        for (RegistrationStatus status : RegistrationStatus.values()) {
            if (status.getValue() == v) {
                return status;
            }
        }
        throw new IllegalArgumentException("invalid value: " + v);
    }
}
