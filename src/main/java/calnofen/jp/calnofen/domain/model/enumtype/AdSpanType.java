/*
 * Decides whether a list position shows an ad, using the fixed positions 4, 9, 19 and 39 held by
 * the constants. shouldAdContent is the entry point and filters out the excluded cases before
 * isAdPosition matches the position.
 */
package calnofen.jp.calnofen.domain.model.enumtype;

public enum AdSpanType {
    AD_FIRST(4),
    AD_SECOND(9),
    AD_THIRD(19),
    AD_FORTH(39);

    private int value;

    AdSpanType(int value) {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Position 0 and Ranking lists never get an ad; in a Pickup list, position 9 returns true and
     * position 10 returns false.
     */
    public static boolean shouldAdContent(int position, ContentListType contentListType) {
        if (position == 0 || contentListType == ContentListType.Ranking) return false;
        return isAdPosition(position, contentListType);
    }

    /**
     * New lists match only 4, 9 and 19, so position 39 gives true for other list types but false
     * for New.
     */
    private static boolean isAdPosition(int position, ContentListType contentListType) {
        // ContentListTypeが新着記事以外の場合
        if (contentListType != ContentListType.New) {
            if (position == AD_FIRST.getValue() ||
                position == AD_SECOND.getValue() ||
                position == AD_THIRD.getValue() ||
                position == AD_FORTH.getValue()) {
                return true;
            }
            // ContentListTypeが新着記事の場合
        } else {
            if ((position != 0 && position == AD_FIRST.getValue()) ||
                position == AD_SECOND.getValue() ||
                position == AD_THIRD.getValue()) {
                return true;
            }
        }
        return false;
    }
}
