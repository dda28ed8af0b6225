/*
 * Names the two social services, each with the lowercase key getValue returns.
 */
package calnofen.jp.calnofen.domain.model.enumtype;

public enum SnsContentType {
    INSTAGRAM("instagram"),
    TWITTER("twitter"),
    ;

    private String value;

    SnsContentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
