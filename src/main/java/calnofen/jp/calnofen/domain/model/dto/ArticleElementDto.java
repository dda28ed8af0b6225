/*
 * One element of an article as Gson reads it: a type code, a description and an ArticleContentDto
 * whose filled fields depend on that type.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleElementDto implements Serializable {

    @SerializedName(value = "type")
    private ElementType _type;
    @SerializedName(value = "description")
    private String _description;
    @SerializedName(value = "content")
    private ArticleContentDto _content;

    public ElementType getType() {
        return _type;
    }

    public String getDescription() {
        return _description;
    }

    public ArticleContentDto getContent() {
        return _content;
    }

    /**
     * Gson picks the constant whose SerializedName string equals the JSON value. A code with no
     * constant, such as 5, leaves getType null, so a switch on it needs a null case.
     */
    public static enum ElementType {
        @SerializedName(value = "1") Title(1),
        @SerializedName(value = "2") Body(2),
        @SerializedName(value = "3") Photo(3),
        @SerializedName(value = "4") Article(4),
        @SerializedName(value = "6") Link(6),
        @SerializedName(value = "7") Movie(7),
        @SerializedName(value = "8") Sns(8),
        @SerializedName(value = "9") Quote(9),
        @SerializedName(value = "10") Item(10);

        private int value;

        private ElementType(int value) {
            this.value = value;
        }
    }
}
