/*
 * Map from string keys to read flags, bound by Gson to the already_read_article JSON field.
 * UserPreferences stores the whole object as JSON under already_read_article_json.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds the user's already read article info
 *
 */
public class AlreadyReadArticleInfoDto implements Serializable {

    @SerializedName("already_read_article")
    private Map<String, Boolean> _alreadyReadArticle;

    public AlreadyReadArticleInfoDto() {
    }

    public Map<String, Boolean> getAlreadyReadArticle() {
        return _alreadyReadArticle;
    }

    public void setAlreadyReadArticle(Map<String, Boolean> alreadyReadArticle) {
        _alreadyReadArticle = alreadyReadArticle;
    }
}
