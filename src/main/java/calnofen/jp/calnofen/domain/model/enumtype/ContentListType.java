/*
 * Names the list kinds; AdSpanType treats New and Ranking specially.
 */
package calnofen.jp.calnofen.domain.model.enumtype;

public enum ContentListType {
    Pickup,
    New,
    Hair,
    Cosme,
    Fashion,
    Lifestyle,
    Love,
    Ranking,
    MyPage,
}
