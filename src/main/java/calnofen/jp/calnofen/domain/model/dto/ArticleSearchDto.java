/*
 * One page of article search results from JSON: the "articles" list and the "total_pages" count,
 * and either is null when its key is absent.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArticleSearchDto implements Serializable {

    @SerializedName(value = "articles")
    private List<ArticleCompactDto> _articleCompatList;
    @SerializedName(value = "total_pages")
    private Integer _totalPages;

    public Integer getTotalPages() {
        return _totalPages;
    }

    public List<ArticleCompactDto> getArticleCompatList() {
        return _articleCompatList;
    }
}
