/*
 * A channel's article list, read from the JSON key "ideas"; it is null when that key is absent.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChannelDto implements Serializable {

    @SerializedName(value = "ideas")
    private List<ArticleCompactDto> articles;

    public List<ArticleCompactDto> getArticles() {
        return articles;
    }
}
