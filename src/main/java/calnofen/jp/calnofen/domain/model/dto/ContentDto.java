/*
 * Pairs an id and an open time string read from JSON with an ArticleCompactDto that is attached
 * through its setter. The open time is kept as an unparsed string.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentDto implements Serializable {

    @SerializedName(value = "id")
    private String _id;
    /**
     * Has no SerializedName, so Gson binds it only to a JSON key spelled "_articleCompactDto";
     * otherwise it stays null until setArticleCompactDto runs.
     */
    private ArticleCompactDto _articleCompactDto;
    @SerializedName(value = "open_at")
    private String _openAt;

    public String getId() {
        return _id;
    }

    public ArticleCompactDto getArticleCompactDto() {
        return _articleCompactDto;
    }

    public void setArticleCompactDto(ArticleCompactDto articleCompactDto) {
        _articleCompactDto = articleCompactDto;
    }

    public String getOpenAt() {
        return _openAt;
    }

    public void setOpenAt(String openAt) {
        _openAt = openAt;
    }
}
