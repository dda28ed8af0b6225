/*
 * Maps each ad slot to an R.string resource id whose text is the placement id. getValue returns
 * the resource id rather than the text, so callers must resolve it through Android resources.
 * Seven groups of four follow the ContentListType names except Ranking and MyPage. Their suffixes
 * 5, 10, 20 and 40 are each one above AdSpanType's positions 4, 9, 19 and 39. The last four
 * constants stand alone, outside those groups.
 */
package calnofen.jp.calnofen.domain.model.enumtype;

import calnofen.jp.calnofen.R;

public enum AudienceAdType {
    Pickup5(R.string.audience_pickup_5_placement_id),
    Pickup10(R.string.audience_pickup_10_placement_id),
    Pickup20(R.string.audience_pickup_20_placement_id),
    Pickup40(R.string.audience_pickup_40_placement_id),
    Cosme5(R.string.audience_cosme_5_placement_id),
    Cosme10(R.string.audience_cosme_10_placement_id),
    Cosme20(R.string.audience_cosme_20_placement_id),
    Cosme40(R.string.audience_cosme_40_placement_id),
    Hair5(R.string.audience_hair_5_placement_id),
    Hair10(R.string.audience_hair_10_placement_id),
    Hair20(R.string.audience_hair_20_placement_id),
    Hair40(R.string.audience_hair_40_placement_id),
    Love5(R.string.audience_love_5_placement_id),
    Love10(R.string.audience_love_10_placement_id),
    Love20(R.string.audience_love_20_placement_id),
    Love40(R.string.audience_love_40_placement_id),
    Fashion5(R.string.audience_fashion_5_placement_id),
    Fashion10(R.string.audience_fashion_10_placement_id),
    Fashion20(R.string.audience_fashion_20_placement_id),
    Fashion40(R.string.audience_fashion_40_placement_id),
    Lifestyle5(R.string.audience_lifestyle_5_placement_id),
    Lifestyle10(R.string.audience_lifestyle_10_placement_id),
    Lifestyle20(R.string.audience_lifestyle_20_placement_id),
    Lifestyle40(R.string.audience_lifestyle_40_placement_id),
    New5(R.string.audience_new_5_placement_id),
    New10(R.string.audience_new_10_placement_id),
    New20(R.string.audience_new_20_placement_id),
    New40(R.string.audience_new_40_placement_id),
    AudienceArticleRelated(R.string.audience_article_related_placement_id),
    AudienceArticleRanking(R.string.audience_article_ranking_placement_id),
    AudienceArticleUser(R.string.audience_article_user_placement_id),
    AudienceArticleDetailRectangle(R.string.audience_article_detail_rectangle_placement_id);
    /**
     * An int because R.string constants are ints; the placement text comes from Context.getString
     * or Resources.getString.
     */
    private final int value;

    AudienceAdType(int value) { this.value = value; }

    public int getValue() { return value; }
}
