/*
 * Maps each gender to a lowercase string. fromStringValue compares with equals, so unmatched,
 * differently cased or null input falls back to NONE instead of failing.
 */
package calnofen.jp.calnofen.domain.model.enumtype;

// 性別
public enum GenderType {
    NONE("none"),
    MALE("male"),
    FEMALE("female");

    private String value;

    GenderType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    static public GenderType fromStringValue(String value) {
        for (GenderType status : GenderType.values()) {
            if (status.getValue().equals(value)) {
                return status;
            }
        }
        return NONE;
    }
}
