/*
 * Lists the five article categories, each with the lowercase string getValue returns; for example,
 * COSME gives "cosme".
 */
package calnofen.jp.calnofen.domain.model.enumtype;

public enum ArticleCategoryType {
    HAIR("hair"),
    COSME("cosme"),
    FASHION("fashion"),
    LIFESTYLE("lifestyle"),
    LOVE("love");

    private final String value;

    ArticleCategoryType(String value) {
        this.value = value;
    }

    public String getValue() { return value; }
}
