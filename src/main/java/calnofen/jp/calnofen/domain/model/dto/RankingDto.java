/*
 * One ranking entry, wrapping the ranked article read from the "article" key.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankingDto implements Serializable {

    @SerializedName(value = "article")
    private ArticleCompactDto _article;

    public ArticleCompactDto getArticle() {
        return _article;
    }

}
