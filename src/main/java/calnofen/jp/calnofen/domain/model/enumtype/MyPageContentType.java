/*
 * Pairs Article and Photo with 0 and 1; fromIntValue turns an int back into a constant and returns
 * null for any other value, such as 2.
 */
package calnofen.jp.calnofen.domain.model.enumtype;

public enum MyPageContentType {
    Article(0),
    Photo(1);

    private int value;

    MyPageContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MyPageContentType fromIntValue(int value) {

        for (MyPageContentType status : MyPageContentType.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return null;
    }
}
